/*
 * Stacks a container's children in one column, each centered on the container's horizontal
 * midpoint. a(...) places every child at its own preferred size. b(...) reports the widest child
 * plus the container's insets f(1) and f(3) as width, and the sum of all child heights and
 * vertical insets as height.
 */
package app.combo;

import com.sun.lwuit.e.e;
import com.sun.lwuit.g.d;
import com.sun.lwuit.h_2;

public final class CenteredRowLayout extends e {
    @Override
    public final void a(h_2 container) {
        int componentCount = container.aB();
        d insets = container.u_();
        // centerX is half of q_() shifted by inset f(1); e.g. q_() 200 and f(1) 5 give 105, so a
        // child whose size.a() is 40 lands at x 85.
        int centerX = 0 + (container.q_() / 2) + insets.f(1);
        int currentY = 0 + insets.f(0);
        for (int i = 0; i < componentCount; i++) {
            com.sun.lwuit.f_2 component = container.d(i);
            com.sun.lwuit.c.a_2 size = component.A();
            component.b(size);
            int centeredX = centerX - (size.a() / 2);
            component.e(centeredX);
            final d componentInsets = component.u_();
            // Each child adds its own f(0) before it and its f(2) plus its height after it, so the
            // gap between two children is the sum of their neighbouring insets.
            currentY += componentInsets.f(0);
            component.f(currentY);
            currentY += componentInsets.f(2) + size.b();
        }
    }

    @Override
    public final com.sun.lwuit.c.a_2 b(h_2 container) {
        int componentCount = container.aB();
        d insets = container.u_();
        int width = insets.f(1) + insets.f(3);
        int height = insets.f(0) + insets.f(2);
        int maxWidth = width;
        int childHeight = height;
        for (int i = 0; i < componentCount; i++) {
            com.sun.lwuit.f_2 component = container.d(i);
            final d componentInsets = component.u_();
            final com.sun.lwuit.c.a_2 size = component.A();
            // maxWidth keeps the largest child width plus that child's f(1) and f(3), each
            // measured on top of the container's f(1) + f(3).
            maxWidth = Math.max(width + size.a() + componentInsets.f(3) + componentInsets.f(1), maxWidth);
            // childHeight starts at the container's f(0) + f(2) and grows by every child's height
            // and its own f(0) + f(2).
            childHeight = componentInsets.f(0) + size.b() + childHeight + componentInsets.f(2);
        }
        return new com.sun.lwuit.c.a_2(maxWidth, childHeight);
    }
}
