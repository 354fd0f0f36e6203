/*
 * Each caller sends an int id, and this activity turns it into one fresh fragment placed in its
 * container. The fragment is tagged with Utils.getTagForFragment, the same tagging LoginFragment
 * uses. Only a first creation adds it.
 */
package com.app.charteringroro.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.charteringroro.R;
import com.app.charteringroro.fragment.AddEnquireFragment;
import com.app.charteringroro.fragment.CancellationPolicyFragment;
import com.app.charteringroro.fragment.ChatFragment;
import com.app.charteringroro.fragment.CompleteProfileFragment;
import com.app.charteringroro.fragment.EditProfileFragment;
import com.app.charteringroro.fragment.GetQuoteFragment;
import com.app.charteringroro.fragment.QuotationDetailsFragment;
import com.app.charteringroro.utils.Utils;

/**
 * Hosts one screen in llContainer, chosen by the int extra "id".
 */
public class SubActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // A recreated activity keeps the screens it had restored.
        if (savedInstanceState != null) return;
        Fragment fragment;
        // A missing extra reads as 0 and, like any id outside 1 to 7, finishes the activity at
        // once.
        switch (getIntent().getIntExtra("id", 0)) {
            case 1:
                fragment = new GetQuoteFragment();
                break;
            case 2:
                fragment = new QuotationDetailsFragment();
                break;
            case 3:
                fragment = new EditProfileFragment();
                break;
            case 4:
                fragment = new CompleteProfileFragment();
                break;
            case 5:
                fragment = new AddEnquireFragment();
                break;
            case 6:
                fragment = new CancellationPolicyFragment();
                break;
            case 7:
                fragment = new ChatFragment();
                break;
            default:
                finish();
                // Returns before the transaction, because fragment has no value on this path.
                return;
        }
        // replace removes whatever the container holds before adding the chosen screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.llContainer, fragment, Utils.getTagForFragment(fragment)).commit();
    }
}
