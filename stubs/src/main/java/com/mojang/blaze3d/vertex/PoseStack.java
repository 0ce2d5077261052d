// Stand-in for com.mojang.blaze3d.vertex.PoseStack (Minecraft 1.20.1 / Forge 47), written for this project.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** Keeps only translations: the stand-in's GUI draws are flat. */
public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new float[3]);
    }

    public void m_85836_() {
        stack.push(stack.peek().clone());
    }

    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("PoseStack popped more often than pushed");
        stack.pop();
    }

    public void m_252880_(float x, float y, float z) {
        float[] top = stack.peek();
        top[0] += x;
        top[1] += y;
        top[2] += z;
    }

    /**
     * The real PoseStack has no such method: this adds the top entry's summed x offset to x and
     * rounds the result.
     */
    public int translatedX(int x) {
        return Math.round(stack.peek()[0] + x);
    }

    public int translatedY(int y) {
        return Math.round(stack.peek()[1] + y);
    }
}
