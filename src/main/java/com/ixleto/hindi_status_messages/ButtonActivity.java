/*
 * Shows the items of one category, named by the "Category" intent extra, as a column of buttons,
 * and opens the message list for whichever item is tapped. onCreate sets up the layout and up
 * navigation. loadCategory then fetches the item map from the shared MessageStore, addButtons
 * builds one button per map value, and showBanner places the ad. onClick reads the same map to
 * turn a tapped label back into a file name, so loading must happen before the buttons are built
 * or tapped.
 */
package com.ixleto.hindi_status_messages;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads.BannerAds;

import helpers.CategoryItem;
import helpers.MessageStore;

import common.NavigationActions;

import java.util.Collection;
import java.util.Map;

public class ButtonActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Category items, looked up by button label in onClick; stays null when the store has no such
     * category, and the activity then closes.
     */
    Map buttonItems;
    MessageStore store = MessageStore.getInstance();
    // To populate list of items
    private Button createButton(CategoryItem categoryItem) {
        Button b = new Button(this);
        b.setText(categoryItem.getTitle());
        b.setTextColor(getResources().getColor(R.color.colorPrimaryText));
        b.setTypeface(null, Typeface.BOLD_ITALIC);
        b.setBackgroundResource(R.drawable.bottom_line_background);
        // Clears any drawable first so that only new items get the indicator at the right edge.
        b.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (categoryItem.isNew()) {
            b.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.new_indicator_icon, 0);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are in pixels, not density-independent units.
        layoutParams.setMargins(5, 5, 5, 5);
        b.setLayoutParams(layoutParams);
        b.setOnClickListener(this);
        return b;
    }

    // load the items of the category passed in the intent
    void loadCategory() {
        try {
            String categoryName = getIntent().getStringExtra("Category");
            getSupportActionBar().setTitle(NavigationActions.formatTitle(categoryName));
            buttonItems = store.getCategoryItems(categoryName);
            // A null map means the store does not know this category, so the activity closes
            // instead of showing an empty page.
            if (buttonItems == null) {
                onBackPressed();
                finish();
            }
        } catch (Exception e) {
            onBackPressed();
            finish();
        }
    }

    void addButtons() {
        LinearLayout layout = findViewById(R.id.buttons_container);
        if (buttonItems == null) {
            onBackPressed();
            finish();
        } else {
            // Buttons appear in the map's iteration order.
            for (CategoryItem categoryItem : (Collection<CategoryItem>) buttonItems.values()) {
                Button b = createButton(categoryItem);
                layout.addView(b);
            }
        }
    }

    void showBanner() {
        View adView = findViewById(R.id.adView);
        BannerAds.show(this, adView, true);
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        Intent intent = new Intent(this, MessageListPage.class);
        // The button text serves as the map key, so a label must match its item's key exactly or
        // the lookup yields null.
        intent.putExtra("FILE_NAME_INTENT", ((CategoryItem) buttonItems.get(button.getText())).getFileName());
        intent.putExtra("BUTTON_NAME_INTENT", button.getText());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.button_page);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        loadCategory();
        addButtons();
        showBanner();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
