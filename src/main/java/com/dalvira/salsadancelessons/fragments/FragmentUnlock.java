/*
 * Shows the unlock screen and drives the in-app purchase through IabHelper. onCreateView opens the
 * database, wires both buttons and starts billing setup, which finishes later on a callback. A
 * successful purchase and a restore that finds the course SKU in the inventory end the same way:
 * FullVersion is set true in the USER_PREFERENCES preferences, and every locked video row is made
 * playable. The click handler relies on mHelper, mListener, editor and adapter, and onCreateView
 * sets all four before it returns the view.
 */
package com.dalvira.salsadancelessons.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvira.salsadancelessons.R;
import com.dalvira.salsadancelessons.billing.IabHelper;
import com.dalvira.salsadancelessons.billing.IabResult;
import com.dalvira.salsadancelessons.billing.Inventory;
import com.dalvira.salsadancelessons.billing.Purchase;
import com.dalvira.salsadancelessons.database.DatabaseAdapter;

public class FragmentUnlock extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView; the click handler checks it for null before each billing call.
     */
    IabHelper mHelper;
    /**
     * Built again on each restore click.
     */
    IabHelper.QueryInventoryFinishedListener gotInventoryListener;
    IabHelper.OnIabPurchaseFinishedListener mListener;
    Toolbar toolbar;
    DatabaseAdapter adapter;
    Button unlockApp;
    Button restorePurchase;
    private SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public FragmentUnlock() {
        //required empty constractor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unlock, container, false);
        TextView unblockText = (TextView) view.findViewById(R.id.textViewUnlock);//For implementing html
        initToolbar("Unlock full course");
        // Opened here because the purchase and restore callbacks later call unlockVideos through
        // this adapter.
        adapter = new DatabaseAdapter(getActivity());
        adapter.open();
        unlockApp = (Button) view.findViewById(R.id.buttonUnlock);
        restorePurchase = (Button) view.findViewById(R.id.buttonRestore);
        unlockApp.setOnClickListener(this);
        restorePurchase.setOnClickListener(this);
        String unlockTextHtml = "Unlock full course for only $0.99!<br><br>\n" +
                "    &#8226; Unlock all chapters in the course<br>\n" +
                "    &#8226; Remove all advertisement<br>\n" +
                "<br>\n" +
                "Press 'Restore purchases' button if you have<br> \n" +
                "purchased full course. You wouldn't be charged again.";
        // Html.fromHtml turns the br tags and the bullet entities into line breaks and bullets;
        // the \n characters add no line break in HTML.
        unblockText.setText(Html.fromHtml(unlockTextHtml));
        preferences = getActivity().getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE);
        editor = preferences.edit();
        //Initialisation of IabHelper

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);
        // Setup reports back asynchronously. If it fails, the unlock button is disabled, and only
        // the restore button stays clickable.
        mHelper.startSetup(new
           IabHelper.OnIabSetupFinishedListener() {

                    public void onIabSetupFinished(IabResult result) {
                        if (!result.isSuccess()) {
                            Log.d("BillingCheck", "Problem setting up In-app Billing: " + result.getResponse());
                            unlockApp.setEnabled(false);
                        } else {
                            Log.d("BillingCheck", "IAB is fully set up! ");
                        }

                    }
                });

        // Purchase result listener
        mListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                if (result.isFailure()) {
                    Log.d("Billing", "Error purchasing: " + result);
                } else if (info.getSku().equals("com.dalvira_iap.salsaworkout")) {
                    editor.putBoolean("FullVersion", true);
                    // apply writes the preference in the background, so the UI thread doesn't wait
                    // for the disk write.
                    editor.apply();
                    adapter.unlockVideos();
                }
            }
        };
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonUnlock: {
                if (mHelper != null) {
                    mHelper.flagEndAsync();
                    mHelper.launchPurchaseFlow(getActivity(), "com.dalvira_iap.salsaworkout", 1488, mListener);
                }
                break;
            }
            case R.id.buttonRestore: {
                //Restore purchases
                gotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
                {
                    public void onQueryInventoryFinished(IabResult result,
                                                         Inventory inv)
                    {
                        // A failed query only shows a toast and leaves the preferences and the
                        // database unchanged.
                        if (result.isFailure())
                        {
                            Toast.makeText(
                                    getActivity().getApplicationContext(),
                                    "Failure to get inventory. Try again later.",
                                    Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // Runs the same unlock steps as the purchase listener: set
                            // FullVersion, then clear the lock on all locked videos.
                            if (inv.hasPurchase("com.dalvira_iap.salsaworkout"))
                            {
                                editor.putBoolean("FullVersion", true);
                                editor.apply();
                                adapter.unlockVideos();

                            } else {
                                Toast.makeText(getActivity().getApplicationContext(), "You don't have a purchase!", Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                };
                if (mHelper != null) {
                    mHelper.flagEndAsync();
                    mHelper.queryInventoryAsync(gotInventoryListener);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    private void initToolbar(String title){
        // Looks up the toolbar in the host activity's window rather than in this fragment's view,
        // so the activity layout must contain R.id.toolbar.
        toolbar = (Toolbar)getActivity().getWindow().getDecorView().findViewById(R.id.toolbar);
        toolbar.setTitle(title);
    }
}
