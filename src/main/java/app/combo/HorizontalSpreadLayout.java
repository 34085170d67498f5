/*
 * Places a container's children side by side at their preferred sizes, with equal gaps between
 * them and at both ends. It also reports a preferred size that sums every child's width. The gap
 * is whatever q_() leaves after all child widths, split into componentCount + 1 parts.
 */
package app.combo;

import com.sun.lwuit.e.e;
import com.sun.lwuit.g.d;
import com.sun.lwuit.h_2;

public final class HorizontalSpreadLayout extends e {
    @Override
    public final void a(h_2 container) {
        int componentCount = container.aB();
        int totalWidth = 0;
        for (int i = 0; i < componentCount; i++) {
            com.sun.lwuit.f_2 component = container.d(i);
            com.sun.lwuit.c.a_2 size = component.A();
            totalWidth += size.a();
        }
        int availableWidth = container.q_();
        // E.g. q_() 300 with children 40 and 60 wide gives (300 - 100) / 3 = 66, so the first
        // child starts at x 66. Integer division drops the remainder, a leftover below zero gives
        // negative gaps, and with no children the divisor is 1 and nothing is placed.
        int spacing = (availableWidth - totalWidth) / (componentCount + 1);
        int currentX = 0;
        for (int i2 = 0; i2 < componentCount; i2++) {
            com.sun.lwuit.f_2 component2 = container.d(i2);
            com.sun.lwuit.c.a_2 size2 = component2.A();
            component2.b(size2);
            currentX += spacing;
            component2.e(currentX);
            // The next position advances by the child's y() value after b(size2), not by
            // size2.a().
            currentX += component2.y();
            final d componentInsets = component2.u_();
            // Each child's vertical position is its own inset f(0); the container's insets play no
            // part in placement.
            component2.f(componentInsets.f(0));
        }
    }

    @Override
    public final com.sun.lwuit.c.a_2 b(h_2 container) {
        int componentCount = container.aB();
        d insets = container.u_();
        int height = insets.f(0) + insets.f(2);
        int width = insets.f(3) + insets.f(1);
        // height2 repeats the container's f(0) + f(2), so every child's candidate height includes
        // the container insets once.
        int height2 = insets.f(0) + insets.f(2);
        for (int i = 0; i < componentCount; i++) {
            com.sun.lwuit.f_2 component = container.d(i);
            com.sun.lwuit.c.a_2 size = component.A();
            final d componentInsets = component.u_();
            width += componentInsets.f(1) + size.a() + componentInsets.f(3);
            int childHeight = componentInsets.f(0) + size.b() + height2 + componentInsets.f(2);
            // Height keeps the tallest candidate, while width is a running sum of each child's
            // width and its f(1) and f(3).
            height = Math.max(childHeight, height);
        }
        return new com.sun.lwuit.c.a_2(width, height);
    }
}
