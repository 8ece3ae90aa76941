// Local stand-in for the daasuu EasingInterpolator library (com.daasuu.ei), which no registry here
// serves. Written only from the project's calls (ShineAnimator uses Ease.QUART_OUT).
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
