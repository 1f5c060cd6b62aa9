/*
 * Builds a modal login form. The constructor inflates the layout and lets the subclass set up
 * channel data, texts and support views, in that order. getCountry then asks the user server for
 * the player's country and, back on the main thread, lays out rows of channel buttons taken from
 * GTSDK.json's loginChannels. show must come before any click, because it stores the listener that
 * login reports to. A click finds the channel's LoginAdapter by class name, shows the loading
 * indicator and relays the adapter's result after calling GTSDK.shared.close().
 */
package vng.com.gtsdk.core.login.ViewController;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.listener.GTSDKListener;
import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.CustomerSupportInfo;
import vng.com.gtsdk.core.model.LoginInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.view.GTLoginButton;
import vng.com.gtsdk.gtggidkit.social.GGIDPlatform;

/**
 * A login form shown over the current activity. Its buttons are the channel rows GTSDK.json
 * enables for the user's country; a click logs in through the channel's adapter, and the result
 * goes to the listener and closes the form.
 */
public abstract class BaseLoginViewController implements View.OnClickListener {
    /**
     * Shared by every form. showLoginChannels matches its entries to channel codes by type, so it
     * must be set before the country answer arrives.
     */
    public static LoginInfo[] s_loginChannels;

    protected View view;
    private LoginListener listener;
    private Dialog dialog;

    public BaseLoginViewController(int layoutId) {
        view = LayoutInflater.from(Utils.getActivity()).inflate(layoutId, null);
        // These subclass overrides run inside the superclass constructor, before any subclass
        // field initialisers have run.
        initLoginChannelData();
        setupLocalizable();
        setupSupportView();
    }

    protected abstract void setupSupportView();

    protected abstract void setupLocalizable();

    protected abstract void initLoginChannelData();

    /**
     * Builds one button. pos is its index across all rows, maxRow receives the size of its own
     * row, and numOfItem is the total count of codes.
     */
    protected abstract GTLoginButton getLoginButton(Context ctx, LoginInfo info, int pos, int maxRow, int numOfItem);

    public void show(LoginListener listener) {
        this.listener = listener;
        dialog = new Dialog(Utils.getActivity());
        // Not cancelable, so the form ignores back presses and outside taps.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Asks the user server for the country, then shows its login channels.
     */
    protected void getCountry() {
        // The request carries the device locale's language tag, such as "vi-VN". The URL is
        // whatever Utils.getUserURL returns, plus "/country".
        Request request = new Request.Builder()
                .url(Utils.getUserURL() + "/country")
                .header("Accept-Language", Locale.getDefault().toLanguageTag())
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Utils.printLog("getCountry: " + e.getMessage());
                // On a network failure the form still fills in, using an empty country.
                Utils.runOnMainThread(() -> showLoginChannels(""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String country = "";
                // The try closes the response. A failed status or an unparsable body leaves
                // country empty, and a body without the field gives optString's empty default.
                try (Response answer = response) {
                    if (answer.isSuccessful()) country = new JSONObject(answer.body().string()).optString("country");
                } catch (JSONException e) {
                    Utils.printLog("getCountry: " + e.getMessage());
                }
                final String userCountry = country;
                // OkHttp calls back on its own thread, but views may be changed only on the main
                // thread.
                Utils.runOnMainThread(() -> showLoginChannels(userCountry));
            }
        });
    }

    /**
     * The rows of GTSDK.json's loginChannels for the country, else its "default" rows.
     */
    private void showLoginChannels(String country) {
        HashMap<String, ArrayList<ArrayList<String>>> channels = GTSDK.shared.gameInfo.loginChannels;
        // For example, country "VN" with no "VN" key uses the "default" rows.
        ArrayList<ArrayList<String>> rows = channels.containsKey(country) ? channels.get(country) : channels.get("default");
        GGIDPlatform.getInstance().setSupportedSocialChannel(rows);

        int numOfItem = 0;
        // Counts every code first so each button knows the total: rows [[ggid, google],
        // [facebook]] give 3.
        for (ArrayList<String> row : rows) numOfItem += row.size();
        LinearLayout buttons = view.findViewById(R.id.layoutLoginButtons);
        int pos = 0;
        for (ArrayList<String> row : rows) {
            LinearLayout rowLayout = new LinearLayout(view.getContext());
            for (String code : row) {
                // A code with no matching LoginInfo adds no button, but pos still advances, so
                // positions follow codes rather than buttons. A code matched by two entries adds
                // two buttons.
                for (LoginInfo info : s_loginChannels) {
                    if (info.type.equals(code)) rowLayout.addView(getLoginButton(view.getContext(), info, pos, row.size(), numOfItem));
                }
                pos++;
            }
            // Each row becomes one horizontal LinearLayout, added under layoutLoginButtons in row
            // order.
            buttons.addView(rowLayout);
        }
    }

    /**
     * A login button logs in; help opens the support page over the form, for a player who has not
     * logged in yet; language offers the languages to choose from.
     */
    @Override
    public void onClick(View v) {
        // Buttons are recognised by type before ids are checked, so a GTLoginButton never reaches
        // the help or language branches.
        if (v instanceof GTLoginButton) login(((GTLoginButton) v).loginInfo);
        else if (v.getId() == R.id.btn_help) GTSDK.showCustomerSuppport(Utils.getActivity(), new CustomerSupportInfo(), new GTSDKListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(Error error) {
                Utils.printLog("Customer support: " + error.getMessage());
            }
        });
        else if (v.getId() == R.id.btn_language) showLanguages();
    }

    /**
     * English and Vietnamese, each named in its own language; the chosen one is GG sign-in's, so
     * the sign-in page that the GGID and Apple buttons open next is in it.
     */
    private void showLanguages() {
        Locale[] languages = {Locale.ENGLISH, new Locale("vi")};
        String[] names = new String[languages.length];
        // Each name is written in its own language, for example "English" and "Tiếng Việt".
        for (int i = 0; i < languages.length; i++) names[i] = languages[i].getDisplayName(languages[i]);
        new AlertDialog.Builder(Utils.getActivity())
                .setTitle(R.string.ggid_language)
                .setItems(names, (dialog, which) -> GGIDPlatform.getInstance().setLocale(languages[which].getLanguage()))
                .show();
    }

    private void login(LoginInfo info) {
        LoginAdapter<?> adapter = LoginAdapter.forName(info.adapterClassName);
        // With no such class, GTSDK.shared.close() runs and the listener gets "-1: <channel name>
        // login is not supported.", and no loading indicator is shown.
        if (adapter == null) {
            GTSDK.shared.close();
            listener.onFail(new Error(ErrorCode.UNKOWN.getErrorCodeWithPrefix(UserInfo.stringTypeName(info.id) + " login is not supported.")));
            return;
        }
        // The loading indicator goes up before create starts the login. Both outcomes call
        // GTSDK.shared.close() before the form's listener hears them.
        GTSDK.shared.showHub();
        adapter.create(new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                GTSDK.shared.close();
                listener.onSuccess(userInfo);
            }

            @Override
            public void onFail(Error error) {
                GTSDK.shared.close();
                listener.onFail(error);
            }
        });
    }
}
