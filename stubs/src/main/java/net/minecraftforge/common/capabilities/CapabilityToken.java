// Stand-in for net.minecraftforge.common.capabilities.CapabilityToken (Forge 47), written for this project.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    /** The type name of T, read from the anonymous subclass's generic superclass. */
    final String getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType parameterized)) {
            throw new IllegalStateException("CapabilityToken must be created as an anonymous subclass with a type argument: "
                    + getClass().getName());
        }
        Type arg = parameterized.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType p) {
            arg = p.getRawType();
        }
        return arg.getTypeName();
    }
}
