/*
 * Presenter for the customer service screen: start loads the contact data and hands the view
 * matched lists of entry names and icons, and the other methods act on taps the fragment forwards.
 * The constructor binds itself to the view, so building one is all a caller needs. start must run
 * before dialPhone or contactQq, because those use the phone and QQ values it caches from
 * preferences.
 */
package com.ralrirex.mobile.ui.activity.customer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.ResUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.Arrays;
import java.util.List;

public final class CustomerServicePresenterImpl implements CustomerServicePresenter {

    private SpHelperUtil sharedPrefs;
    private String gmPhone, gmQq;
    private boolean hideOnlineFlag;
    private boolean hideWxFlag;
    private CustomerServiceView view;

    public CustomerServicePresenterImpl(CustomerServiceView serviceView) {
        this.view = serviceView;
        view.setPresenter(this);
    }

    @Override
    public final void start() {
        sharedPrefs = SpHelperUtil.getInstance(view.getContext());
        gmPhone = sharedPrefs.get("gm_phone", "");
        gmQq = sharedPrefs.get("gm_qq", "");
        hideOnlineFlag = TfzSDK.getInstance().getSDKParams().getBoolean("HIDECUSTOMERONLINE");
        hideWxFlag = TfzSDK.getInstance().getSDKParams().getBoolean("HIDECUSTOMERWX");

        // Only when both flags are set is the shorter array used, with three icons; otherwise the
        // array gets five. Each icon list ends with 0 in the slot of the array's last entry, which
        // is formatted with the QQ number first and the phone number second.
        if(hideOnlineFlag && hideWxFlag) {
            String[] arrays = view.getContext().getResources().getStringArray(ResUtil.getStringArrayId(view.getContext(),"tfz_str_customer_service_array1"));
            arrays[arrays.length - 1] = String.format(arrays[arrays.length - 1], gmQq, gmPhone);
            view.showServiceList(Arrays.asList(arrays), Arrays.asList(new Integer[]{
                ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_qq"),
                    ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_callphone"),
                    ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_screenshot"),
                    0
            }));
        } else {
            String[] arrays = view.getContext().getResources().getStringArray(ResUtil.getStringArrayId(view.getContext(),"tfz_str_customer_service_array"));
            arrays[arrays.length - 1] = String.format(arrays[arrays.length - 1], gmQq, gmPhone);
            view.showServiceList(Arrays.asList(arrays), Arrays.asList(new Integer[]{
                    ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_online"),
                    ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_qq"),
                    ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_callphone"),
                    ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_wx"),
                    ResUtil.getDrawableId(view.getContext(), "tfz_ic_customer_screenshot"),
                    0
            }));
        }
    }

    @Override
    public final void dialPhone() {
        // With nothing stored, gm_phone is empty and the dialog receives just "tel:".
        view.showPhoneDialog("tel:" + gmPhone);
    }

    /**
     * The number is copied whenever the clipboard service is available. If QQ is installed, the
     * view then gets a chat link built from that number; otherwise the view only reports the copy.
     */
    @Override
    public final void contactQq() {
        //Get the system clipboard manager
        ClipboardManager cmb = (ClipboardManager) view.getContext().
                getSystemService(Context.CLIPBOARD_SERVICE);
        //Wrap the QQ number in a ClipData
        ClipData clip = ClipData.newPlainText(null, gmQq);
        //Copy to the clipboard
        if (cmb != null) {
            cmb.setPrimaryClip(clip);
        }

        if (isQqInstalled()) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + gmQq;
            view.showQqDialog(url);

        } else {
            view.showCopySuccess();
        }
    }

    @Override
    public final void openWebService() {
        // Read fresh from preferences on each tap rather than cached by start; an empty URL makes
        // the tap do nothing.
        String gmUrl = SpHelperUtil.getInstance(view.getContext()).get("gm_url", "");
        if (!TextUtils.isEmpty(gmUrl)) {
            view.showWebPage(gmUrl);
        }
    }

    /**
     * Walks the installed-package list looking for QQ's package name and stops at the first match;
     * a null list or any exception from the package manager yields false.
     */
    private static boolean isQqInstalled() {
        boolean qq = false;
        try {
            PackageManager packageManager = TfzSDK.getInstance().getApplication().getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            if (packageInfoList == null) {
                return false;
            }
            int i = 0;
            while (i < packageInfoList.size()) {
                if (packageInfoList.get(i).packageName.equals("com.tencent.mobileqq")) {
                    qq = true;
                    break;
                }
                i++;
            }
        } catch (Exception ignored) {
        }
        return qq;
    }

}
