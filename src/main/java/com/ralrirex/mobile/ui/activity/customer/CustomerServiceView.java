package com.ralrirex.mobile.ui.activity.customer;

import android.content.Context;

import com.ralrirex.mobile.ui.activity.BaseView;

import java.util.List;

/**
 * Customer service interface View
 */
public interface CustomerServiceView extends BaseView<CustomerServicePresenter> {

    /**
     * Get the context
     */
    Context getContext();

    /**
     * copy successful
     */
    void showCopySuccess();

    /**
     * Display service list
     */
    void showServiceList(List<String> names,List<Integer> icons);

    /**
     * Show dialog for calling the phone number
     */
    void showPhoneDialog(String phoneNum);

    /**
     * Show dialog for opening QQ
     */
    void showQqDialog(String url);

    /**
     * Display web page
     */
    void showWebPage(String url);

}
