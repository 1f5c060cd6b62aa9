/*
 * Builds a channel button in code from a LoginInfo. The mode and the row size decide which child
 * views go in and in what order. The button sizes itself as an equal-weight cell of a horizontal
 * LinearLayout row.
 */
package vng.com.gtsdk.core.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vng.com.gtsdk.core.enums.LoginButtonMode;
import vng.com.gtsdk.core.model.LoginInfo;

/**
 * A login channel's button: icon and title on the channel's background. A row of several buttons
 * shows icons only; the dim mode is a plain link with its icon after the title.
 */
public class GTLoginButton extends LinearLayout {
    public final LoginInfo loginInfo;

    public GTLoginButton(Context context, LoginInfo info, LoginButtonMode mode, int pos, int maxRow) {
        super(context);
        loginInfo = info;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(info.background);

        ImageView icon = new ImageView(context);
        icon.setImageResource(info.icon);
        TextView title = new TextView(context);
        title.setText(info.title);
        title.setTextColor(context.getColor(info.textColor));

        if (mode == LoginButtonMode.GGID_DIM) {
            addView(title);
            addView(icon);
        } else {
            addView(icon);
            // With more than one button in the row only the icon is added.
            if (maxRow == 1) addView(title);
        }
        // Width 0 with weight 1 splits the row evenly, so three buttons each take a third; the
        // margins are in pixels.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(8, 8, 8, 8);
        setLayoutParams(params);
    }
}
