// Stand-in for Arc's KeyCode: keys and mouse buttons.
package arc.input;

public enum KeyCode{
    mouseLeft, mouseRight, mouseMiddle, mouseBack, mouseForward,
    a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z,
    num0, num1, num2, num3, num4, num5, num6, num7, num8, num9,
    f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12,
    space, enter, escape, tab, backspace, forwardDel, del, insert,
    left, right, up, down, home, end, pageUp, pageDown,
    shiftLeft, shiftRight, controlLeft, controlRight, altLeft, altRight,
    minus, equals, comma, period, slash, semicolon, apostrophe, backslash, leftBracket, rightBracket, backtick,
    unknown
}
