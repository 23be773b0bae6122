/*
 * Static helpers for AdMob banners and the ad-consent flow. A consent dialog collects the user's
 * choice, setnpa turns the stored consent status into the shared npaflag, and loadBannerAd reads
 * that flag to decide whether a request asks for non-personalized ads. Because npaflag is
 * process-wide static state, setnpa has to run before loadBannerAd for a changed consent to reach
 * the next request. isNetworkAvailable is a separate check for any connected network.
 */
package com.lannevo.wifihotspot;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Ad_Global {

    public static String[] publisherIds = {"pub-0000000000000000"};
    public static String AD_Full = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Read by every banner load: true makes loadBannerAd add the npa=1 extra. It starts false, and
     * within this class only setnpa changes it.
     */
    public static boolean npaflag = false;


    /**
     * Builds a new smart-banner AdView for the unit in R.string.ad_banner, adds it to adLayout and
     * requests an ad. The slot stays hidden until the ad loads or opens, and is hidden again if
     * loading fails. Each call adds another AdView to adLayout and keeps the earlier ones.
     */
    public static void loadBannerAd(final Context context, final RelativeLayout adLayout) {
        // Hidden first so an empty slot takes no space while the request is pending.
        adLayout.setVisibility(View.GONE);
        final AdView admob_banner_view = new AdView(context);
        admob_banner_view.setAdSize(AdSize.SMART_BANNER);
        admob_banner_view.setAdUnitId(context.getString(R.string.ad_banner));
        AdRequest adRequest;
        // With npaflag set, the request carries the AdMob network extra npa=1, which asks for
        // non-personalized ads.
        if (Ad_Global.npaflag) {
            Log.d("NPA", "" + npaflag);
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            Log.d("NPA", "" + npaflag);
            adRequest = new AdRequest.Builder().build();
        }
        adLayout.addView(admob_banner_view);

        admob_banner_view.loadAd(adRequest);
        admob_banner_view.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failed load collapses the slot, even if an earlier load had shown it.
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                adLayout.setVisibility(View.VISIBLE);
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

    }

    /**
     * Returns true at the first entry from getAllNetworkInfo that is CONNECTED. A null context, a
     * null ConnectivityManager, a null array or no connected entry all give false.
     */
    public static boolean isNetworkAvailable(Context nContext) {
        if (nContext != null) {
            ConnectivityManager connectivity = (ConnectivityManager) nContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();

                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows a non-cancelable consent dialog with the given title and three texts. Cancel dismisses
     * it and then calls onCancel. OK calls onOk(true) only when the personalized radio is checked,
     * and onOk(false) for the other radio or when nothing is checked.
     */
    public static void showPersonalizeDialog(boolean isFirstCheck, final Context context, String title, String desc1, String desc2, String desc3, final TwoButtonDialogListener twoButtonDialogListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alert_dialog_addmob);
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDesc1 = dialog.findViewById(R.id.txtDesc1);
        TextView txtDesc2 = dialog.findViewById(R.id.txtDesc2);
        TextView txtDesc3 = dialog.findViewById(R.id.txtDesc3);
        RadioButton radioPersonalized = dialog.findViewById(R.id.radioPersonalized);
        RadioButton radioNonPersonalized = dialog.findViewById(R.id.radioNonPersonalized);
        RadioGroup rdgroup = dialog.findViewById(R.id.radioGroup);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        txtTitle.setText(title);
        txtDesc1.setText(desc1);
        txtDesc2.setText(desc2);
        txtDesc3.setText(desc3);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                twoButtonDialogListener.onCancel();
            }
        });
        // On a first check no radio is preselected, so pressing OK at once reports false. Later
        // checks mirror the stored status, and an UNKNOWN status leaves both radios unchecked.
        if (!isFirstCheck) {
            Log.d(" consentStatus setti", "" + ConsentInformation.getInstance(context)
                    .getConsentStatus());
            radioNonPersonalized.setChecked(ConsentInformation.getInstance(context)
                    .getConsentStatus() == ConsentStatus.NON_PERSONALIZED);
            radioPersonalized.setChecked(ConsentInformation.getInstance(context)
                    .getConsentStatus() == ConsentStatus.PERSONALIZED);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (rdgroup.getCheckedRadioButtonId() == R.id.radioPersonalized) {
                    twoButtonDialogListener.onOk(true);
                } else {
                    twoButtonDialogListener.onOk(false);
                }

                // The listener has already been told, so any exception from dismissing is ignored.
                try {
                    dialog.dismiss();
                } catch (Exception exception) {
                }
            }
        });
        try {
            dialog.show();
        } catch (Exception exception) {
        }
    }

    /**
     * Copies the stored consent status into npaflag: PERSONALIZED clears it and NON_PERSONALIZED
     * sets it. Any other status, such as UNKNOWN, keeps the previous value.
     */
    public static void setnpa(Context base) {
        if (ConsentInformation.getInstance(base).getConsentStatus() == ConsentStatus.PERSONALIZED) {
            npaflag = false;
        }
        if (ConsentInformation.getInstance(base).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            npaflag = true;
        }
        Log.d("consentStatus setting", "" + ConsentInformation.getInstance(base).getConsentStatus());
    }
}
