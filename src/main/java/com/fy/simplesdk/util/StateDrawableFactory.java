/*
 * Builds a StateListDrawable from two colors through ShapeDrawables.createShape. Pressed and
 * selected states get the shape with the color arguments in one order, and the enabled state gets
 * them swapped. The class only exposes this static method, since its constructor is private.
 */
package com.fy.simplesdk.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawableFactory {

    private StateDrawableFactory(){

    }

    private static StateDrawableFactory instance = new StateDrawableFactory();

    /**
     * 创建一个状态Drawable，按下/选中与默认状态的两种颜色互换
     * */
    public static Drawable createStateDrawable(int color,int normalColor,int radius,int strokeWidth){

        StateListDrawable stateDrawable=new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so pressed and selected must
        // stay before enabled; if they were moved after it, an enabled pressed view would show the
        // enabled shape instead.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed},ShapeDrawables.createShape(color,normalColor,radius,strokeWidth));
        stateDrawable.addState(new int[]{android.R.attr.state_selected},ShapeDrawables.createShape(color,normalColor,radius,strokeWidth));
        stateDrawable.addState(new int[]{android.R.attr.state_enabled},ShapeDrawables.createShape(normalColor,color,radius,strokeWidth));

        return stateDrawable;
    }

}
