/*
 * Sets up the login form for this kit. The constructor loads its layout, sets the user URL and
 * calls getCountry. setupLocalizable fills the title, description and version text and wires the
 * language and help icons. initLoginChannelData fills the shared channel table, and getLoginButton
 * builds one button per channel, giving a trailing Guest entry a dim play-now style.
 */
package vng.com.gtsdk.gtloginkit.ViewController;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.enums.LoginButtonMode;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.ViewController.BaseLoginViewController;
import vng.com.gtsdk.core.model.LoginInfo;
import vng.com.gtsdk.core.view.GTLoginButton;

public class LoginViewController extends BaseLoginViewController {
        public LoginViewController() {
            super(R.layout.ggid_login_form);

            Utils.setUserURL("https://pp.m.gameportal.example");

            getCountry();
        }

        /**
         * Left empty, so this form adds no support view.
         */
        @Override
        protected void setupSupportView() {}

        @Override
        protected void setupLocalizable() {
            ((TextView) view.findViewById(R.id.lblTitle)).setText(R.string.ggid_login_form_title);
            ((TextView) view.findViewById(R.id.lblDes)).setText(R.string.ggid_login_form_description);
            ((TextView) view.findViewById(R.id.lblVersion)).setText(String.format("Version: %s", GTSDK.getVersion()));

            // Clicks on the language and help icons go to this controller's own click handling.
            ImageView btnLanguage = view.findViewById(R.id.btn_language);
            btnLanguage.setOnClickListener(this);
            btnLanguage.setImageResource(R.drawable.ggid_ic_globe);

            ImageView btnHelp = view.findViewById(R.id.btn_help);
            btnHelp.setOnClickListener(this);
            btnHelp.setImageResource(R.drawable.ggid_ic_chat_help);
        }

        @Override
        protected void initLoginChannelData() {
            // s_loginChannels is static, so only the first controller fills it and later ones
            // reuse it. Labels from Utils.getString are resolved once here and keep the language
            // that was active at that moment.
            if(s_loginChannels == null) {
                // Each entry holds an id, type code, name, icon, label, background, adapter class
                // name and text color; the entries are not listed in id order.
                s_loginChannels = new LoginInfo[]{
                        new LoginInfo(1, "FB", "Facebook", R.drawable.ggid_ic_facebook, "Facebook", R.drawable.ggid_draw_white_button, "FacebookLoginAdapter", R.color.ggid_black_text),
                        new LoginInfo(3, "GG", "Google", R.drawable.ggid_ic_google, "Google", R.drawable.ggid_draw_white_button, "GoogleLoginAdapter", R.color.ggid_black_text),
                        new LoginInfo(5, "GU", "Guest", R.drawable.ggid_ic_playnow, Utils.getString(R.string.playNow), R.drawable.ggid_draw_playnow_button, "GuestLoginAdapter", R.color.white_text),
                        new LoginInfo(6, "LINE", "Line", R.drawable.ggid_ic_playnow, "Zalo", R.color.bg_facebook, "LineLoginAdapter", R.color.white_text),
                        new LoginInfo(7, "AP", "Apple", R.drawable.ggid_ic_apple, Utils.getString(R.string.signInWithApple), R.drawable.ggid_draw_white_button, "AppleLoginAdapter", R.color.ggid_black_text),
                        new LoginInfo(8, "EM", "Email", R.drawable.ic_email, "Email", R.drawable.draw_email_button, "EmailLoginAdapter", R.color.white_text),
                        new LoginInfo(9, "CM", "Ciam", R.drawable.ic_ciam, "VNG ID", R.drawable.draw_ciam_button, "CiamLoginAdapter", R.color.white_text),
                        new LoginInfo(4, "ZM", "Zing", R.drawable.ggid_ic_zingid, "ZingID", R.drawable.ggid_draw_zing_button, "ZingLoginAdapter", R.color.white_text),
                        new LoginInfo(2, "ZL", "Zalo", R.drawable.ic_play_zalo, "Zalo", R.drawable.draw_zalo_button, "ZaloLoginAdapter", R.color.white_text),
                        new LoginInfo(10, "GGID", "GGID", R.drawable.ggid_ic_account, Utils.getString(R.string.sign_in_with_ggid), R.drawable.ggid_draw_ggid_button, "GGIDLoginAdapter", R.color.white_text)
                };
            }
        }

        @Override
        protected GTLoginButton getLoginButton(Context ctx, LoginInfo info, int pos, int maxRow, int numOfItem) {
            // Every channel first gets a GGID_PROMOTE button. Example: with numOfItem 4, a Guest
            // entry at pos 3 is replaced by a dim chevron play-now button, while a Guest entry at
            // pos 1 keeps the promoted style.
            GTLoginButton loginButton = new GTLoginButton(ctx, info, LoginButtonMode.GGID_PROMOTE, pos, maxRow);
            if(info.type.equals("GU") && pos == numOfItem-1) {
                LoginInfo playNowLogin = new LoginInfo(5, "GU", "Guest", R.drawable.ggid_ic_chevron_right, Utils.getString(R.string.playNow), R.drawable.ggid_draw_playnow_dim_button, "GuestLoginAdapter", R.color.play_now_dim_color);
                loginButton = new GTLoginButton(ctx, playNowLogin, LoginButtonMode.GGID_DIM, pos, maxRow);
            }
            // Set after the possible swap so whichever button is returned sends its clicks to this
            // controller.
            loginButton.setOnClickListener(this);

            return loginButton;
        }
    }
