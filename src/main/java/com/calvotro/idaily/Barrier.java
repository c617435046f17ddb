/*
 * A barrier view that stays hidden and feeds a ConstraintState with a barrier type, turning types
 * 5 and 6 into fixed types according to the current layout direction.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Barrier extends ViewBase {
    public ConstraintState helper;
    public int resolvedType;
    public int type;

    public int getType() {
        return this.type;
    }

    public Barrier(Context context) {
        super(context);
        // Hidden from creation, so the barrier takes no space in the layout.
        super.setVisibility(View.GONE);
    }

    @Override // com.calvotro.idaily.ViewBase
    public void init(AttributeSet attrs) {
        // Passes null instead of attrs; setType and setAllowsGoneWidget use the helper made here,
        // so init must have run before they are called.
        super.init(null);
        this.helper = new ConstraintState();
        this.helperWidget = this.helper;
        validateParams();
    }

    public void setAllowsGoneWidget(boolean allowsGoneWidget) {
        this.helper.allowsGoneWidget = allowsGoneWidget;
    }

    public void setType(int type) {
        this.type = type;
        boolean isRtl = true;
        this.resolvedType = type;
        // Only types 5 and 6 are remapped, using the direction at call time: in LTR 5 becomes 0
        // and 6 becomes 1, in RTL the reverse; any other type passes through, so 3 stays 3.
        if (View.LAYOUT_DIRECTION_RTL != getResources().getConfiguration().getLayoutDirection()) {
            isRtl = false;
        }
        if (isRtl) {
            int i = this.type;
            if (i == 5) {
                this.resolvedType = 1;
            } else if (i == 6) {
                this.resolvedType = 0;
            }
        } else {
            int i2 = this.type;
            if (i2 == 5) {
                this.resolvedType = 0;
            } else if (i2 == 6) {
                this.resolvedType = 1;
            }
        }
        this.helper.barrierType = this.resolvedType;
    }
}
