package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.os.bdauction.R;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.fragment.AuctionListFragment;
import com.os.bdauction.fragment.TreasureFragment;

/**
 * 珍宝拍 list in its own screen (TreasureFragment, with a back button); a banner that points at the
 * treasure list opens it.
 */
public class TreasureActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, TreasureActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure);
        // After a restore the fragment manager puts the fragment back itself.
        if (savedInstanceState == null) {
            TreasureFragment fragment = new TreasureFragment();
            // The arguments that AuctionListFragment reads the auction type from.
            fragment.setArguments(AuctionListFragment.newInstance(AuctionType.Treasure).getArguments());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.at_treasure_container, fragment)
                    .commit();
        }
    }
}
