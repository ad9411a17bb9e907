/*
 * Collects a user's bank card details into one UserBank, checks them and uploads them, then
 * returns the saved card to the caller. Text watchers and pickers write into mBank as the user
 * edits. The bank name comes back from BankListActivity through onActivityResult, and the region
 * comes from PickAddressDialog. A re-login event on the bus closes the screen.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.BankBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.dialog.PickAddressDialog;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UserBank;
import com.os.bdauction.pojo.UserInfo;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.SimpleTextWatcher;
import com.os.bdauction.utils.StarString;
import com.os.bdauction.utils.Toasts;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class BankCardActivity extends BaseActivity {

    /**
     * Marks the result coming back from BankListActivity, so onActivityResult can tell it apart
     * from other results.
     */
    private static final int REQUEST_BANK = 123;

    /**
     * BankListActivity puts the picked bank name under this key.
     */
    public static final String BANK_RESULT_KEY = "BANK_RESULT_KEY";

    @Bind(R.id.at_bank_card_input_owner_name)
    EditText mBankOwnerNameTv;
    @Bind(R.id.at_bank_card_input_card_no)
    EditText mBankNumberTv;
    @Bind(R.id.at_bank_card_btn_commit)
    Button setupBankCardBtn;
    @Bind(R.id.at_bank_card_choose_bank)
    TextView mBankInfoTv;
    @Bind(R.id.at_bank_card_choose_area)
    TextView mRegionInfoTv;
    @Bind(R.id.at_bank_card_choose_branch)
    EditText mBranchInfoTv;


    private PickAddressDialog pickAddressDialog;


    /**
     * This is the single card record shared by all listeners and callbacks. Each input writes its
     * field here, and validate and the upload read it.
     */
    private UserBank mBank = new UserBank();

    /**
     * On success the caller gets the saved UserBank in an extra keyed by UserBank's class name.
     */
    public static void start(Activity context, int requestCode) {
        Intent starter = new Intent(context, BankCardActivity.class);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        ButterKnife.bind(this);

        Bus bus = BusProvider.getDefault();
        // The destroy hook undoes this registration, so a finished activity gets no more events.
        bus.register(this);
        beforeOnDestroy(() -> {
            bus.unregister(this);
        });

        pickAddressDialog = new PickAddressDialog(this, region -> {
            mRegionInfoTv.setText(region);
            mBank.setBankRegion(region);
            // Clearing the branch text also runs its watcher, which resets the branch in mBank to
            // an empty string, so the branch must be entered again for the new region.
            mBranchInfoTv.setText("");
        });

        final UserInfo userInfo = UserInfoBo.getUserInfo();
        // For a known user, the field shows a masked real name and is locked, while mBank stores
        // the unmasked name. Otherwise the typed name is stored trimmed.
        if (userInfo != null) {
            mBankOwnerNameTv.setText(StarString.keepFirstAndReplaceOtherWithStart(userInfo.getRealname()));
            mBankOwnerNameTv.setEnabled(false);
            mBank.setIdName(userInfo.getRealname());
        } else {
            mBankOwnerNameTv.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    mBank.setIdName(s.toString().trim());
                }
            });
        }

        mBankNumberTv.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBank.setBankAccount(s.toString().trim());
            }
        });
        mBranchInfoTv.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBank.setBankBranch(s.toString().trim());
            }
        });
    }

    /**
     * Checks the fields in form order and stops at the first empty one. It shows a toast and
     * focuses the text field, but the two pickers get only a toast. Watchers trim the input, so
     * spaces alone count as empty. Returns true only when all five fields are filled.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mBank.getIdName())) {
            Toasts.show(getContext(), "请填写持卡人姓名");
            mBankOwnerNameTv.requestFocus();
        } else if (TextUtils.isEmpty(mBank.getBankAccount())) {
            Toasts.show(getContext(), "请填写银行卡号");
            mBankNumberTv.requestFocus();
        } else if (TextUtils.isEmpty(mBank.getBankName())) {
            Toasts.show(getContext(), "请选择开户银行");
        } else if (TextUtils.isEmpty(mBank.getBankRegion())) {
            Toasts.show(getContext(), "请选择开户地区");
        } else if (TextUtils.isEmpty(mBank.getBankBranch())) {
            Toasts.show(getContext(), "请填写开户支行");
            mBranchInfoTv.requestFocus();
        } else {

            return true;
        }

        return false;
    }

    @OnClick(R.id.at_bank_card_btn_commit)
    public void onClickCommitSettings(View view) {
        if (validate()) {
            CycleProgressDialog dialog = new CycleProgressDialog.Builder(view.getContext())
                    .message("正在保存银行卡信息...")
                    .show();

            // The success callback puts the id it receives on this same object and returns it as
            // the result.
            final UserBank bank = mBank;
            Request request = BankBo.uploadBankCardInfo(mBank, requestId -> {
                dialog.cancel();
                Toasts.show(getContext(), "设置成功");
                bank.setId(requestId);
                setResult(Activity.RESULT_OK, new Intent().putExtra(UserBank.class.getName(), bank));
                finish();
            }, error -> {
                dialog.cancel();
                // The error is cast to ResultCode to show its reason.
                Toasts.show(getContext(), ((ResultCode) error).reason);
            });
            // Cancels the upload if the activity is destroyed first, so the callbacks never run
            // against a finished screen.
            beforeOnDestroy(() -> request.cancel());
        }
    }

    @OnClick(R.id.at_bank_card_choose_area)
    public void onChooseBankRegion(View view) {
        pickAddressDialog.show();
    }

    @OnClick(R.id.at_bank_card_choose_bank)
    public void onClickChooseBank(View view) {
        BankListActivity.startForPickBank(this, REQUEST_BANK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BANK && resultCode == Activity.RESULT_OK) {
            final String bank = data.getExtras().getString(BANK_RESULT_KEY);
            mBankInfoTv.setText(bank);
            mBranchInfoTv.setText("");
            mBank.setBankName(bank);
            // 开户支行与开户银行有关联
            mBank.setBankBranch("");
        }
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
