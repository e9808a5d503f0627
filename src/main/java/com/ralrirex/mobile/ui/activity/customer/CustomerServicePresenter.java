package com.ralrirex.mobile.ui.activity.customer;

import com.ralrirex.mobile.ui.activity.BasePresenter;

/**
 * Actions for the customer service rows. The view calls one of them for each tapped row.
 */
public interface CustomerServicePresenter extends BasePresenter {

    /**
     * Calling customer service
     */
    void dialPhone();

    /**
     * Contact customer service qq
     */
    void contactQq();

    /**
     * Open web services
     */
    void openWebService();

}
