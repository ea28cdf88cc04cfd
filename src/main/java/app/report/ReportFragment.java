package app.report;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.alralin.nounsdk.noun_lite.R;

import app.mvp.BaseContract;
import app.dp.base.core.ui.mvp.page.BaseMvpFragment;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.util2.Logger2;
import app.model.CouponList;
import app.net.NewsLoadCallback;
import app.adapter.ReasonViewHolder;
import app.sdk.core.module.model.ReasonItem;
import i.g.a.c.network2.AdLoader;
import dp.api.util.StringUtils2;
import app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportFragment extends BaseMvpFragment implements ReportViewContract {

    private ReportAdapter adapter;
    private RecyclerView reportList;
    private EditText linkInput;
    private TextView descCount,limitText;
    private EditText descInput;
    private RelativeLayout linkLayout;
    private LinearLayout reporterLayout;
    private TextView howToGetLink;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText mailInput;
    private Button submitButton;

    /**
     * Last reason passed to the selection listener. It stays null until the user picks one, which
     * keeps canCommit false.
     */
    private ReasonItem selectedReason;

    /**
     * Supplies the report type, padding, target, ids and callback used throughout the fragment.
     */
    private ReportParams params;

    /**
     * Must be called before the view is built, because initView, loadData and onDetach dereference
     * params without a null check.
     */
    public ReportFragment withParams(ReportParams params) {
        this.params = params;
        return this;
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_frag_report;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) { }


    @Override
    public BaseContract.BasePresenter createPresenter() {
        return createReportPresenter();
    }

    /**
     * createPresenter delegates here, so overriding this changes the presenter used.
     */
    public ReportPresenter createReportPresenter() {
        return new ReportPresenter();
    }

    /**
     * Hides the soft keyboard using the window token of the host activity's root view. Submit
     * calls this first.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getHostActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE
        );
        inputManager.hideSoftInputFromWindow(
                getHostActivity().getWindow().getDecorView().getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS
        );
    }

    /**
     * Told the new position, the reason, the position picked before and whether the reason is the
     * copyright one.
     */
    private ReportAdapter.OnReasonSelectedListener itemListener = new ReportAdapter.OnReasonSelectedListener() {
        @Override
        public void onReasonSelected(int position, ReasonItem reason, int previousPosition, boolean isCopyright) {
            if (reason == null) {
                return;
            }
            selectedReason = reason;
            if (isCopyright) {
                linkLayout.setVisibility(View.VISIBLE);
                reporterLayout.setVisibility(View.VISIBLE);
                submitButton.setEnabled(canCommit());
            } else {
                linkLayout.setVisibility(View.GONE);
                reporterLayout.setVisibility(View.GONE);
                submitButton.setEnabled(canCommit());
            }
            // Unchecks the radio button of the previously picked row. The holder is null when that
            // row is not laid out, and then nothing is unchecked.
            ReasonViewHolder hoder = (ReasonViewHolder) reportList.findViewHolderForAdapterPosition(previousPosition);
            if (hoder != null) {
                RadioButton btn = hoder.getView(R.id.ttdp_item_radio_btn);
                btn.setChecked(false);
            }
        }
    };

    @Override
    public void initView(View view) {
        // Filled per report type below and handed to the adapter as its whole data set.
        List<Object> arrayList = new ArrayList<>();
        // reportType must be non-null, because a switch on a null String throws
        // NullPointerException. Each known type has a fixed list of code and label pairs. Any
        // other type leaves the list empty, so no reason can be picked and submit stays disabled.
        switch (params.reportType) {
            case "2201":
                arrayList.add(new ReasonItem(318,"内容质量差"));
                arrayList.add(new ReasonItem(314,"侵犯权益"));
                arrayList.add(new ReasonItem(308,"账号违规"));
                arrayList.add(new ReasonItem(315,"其他问题"));
                break;
            case "2206":
                arrayList.add(new ReasonItem(318,"内容质量差"));
                arrayList.add(new ReasonItem(304,"低俗色情"));
                arrayList.add(new ReasonItem(316,"标题夸张"));
                arrayList.add(new ReasonItem(317,"封面反感"));
                arrayList.add(new ReasonItem(302,"广告软文"));
                arrayList.add(new ReasonItem(301,"内容不实"));
                arrayList.add(new ReasonItem(319,"加载异常"));
                arrayList.add(new ReasonItem(321,"侵犯版权"));
                arrayList.add(new ReasonItem(315,"其他问题"));
                break;
            case "2208":
                arrayList.add(new ReasonItem(318,"内容质量差"));
                arrayList.add(new ReasonItem(304,"低俗色情"));
                arrayList.add(new ReasonItem(316,"标题夸张"));
                arrayList.add(new ReasonItem(317,"封面反感"));
                arrayList.add(new ReasonItem(302,"广告软文"));
                arrayList.add(new ReasonItem(301,"内容不实"));
                arrayList.add(new ReasonItem(319,"播放问题"));
                arrayList.add(new ReasonItem(321,"侵犯版权"));
                arrayList.add(new ReasonItem(315,"其他问题"));
                break;
            default:
                break;
        }
        // params.topPadding is in dp and becomes the root view's top padding in pixels.
        view.setPadding(0, DisplayUtils.dp2px(params.topPadding), 0, 0);
        //reason list
        reportList = findById(R.id.ttdp_report_list);
        adapter = new ReportAdapter(getContext(), arrayList, itemListener);
        // Reasons are laid out two per row.
        reportList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        reportList.setAdapter(adapter);

        //reporter info profile
        linkInput = findById(R.id.ttdp_report_original_link);
        // This watcher and those on the name, phone and mail fields only re-run canCommit after
        // each edit, so the button follows field emptiness as the user types.
        linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(canCommit());
            }
        });

        descInput = findById(R.id.ttdp_report_complain_des);
        descCount = findById(R.id.ttdp_report_des_count);
        limitText = findById(R.id.ttdp_report_limit_sum);
        linkLayout = findById(R.id.ttdp_report_original_link_layout);
        reporterLayout = findById(R.id.ttdp_report_reporter_profile);

        nameInput = findById(R.id.ttdp_report_reporter_name_edit);
        phoneInput = findById(R.id.ttdp_report_reporter_phone_edit);
        mailInput = findById(R.id.ttdp_report_reporter_mail_edit);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(canCommit());
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(canCommit());
            }
        });

        mailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(canCommit());
            }
        });

        howToGetLink = findById(R.id.ttdp_report_how_to_get_link);
        howToGetLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new guide dialog with the link guide style on every tap.
                LinkGuideDialog guideDialog = new LinkGuideDialog(getHostActivity(), R.style.ttdp_report_link_guide_dialog_style);
                guideDialog.show();
            }
        });

        // Updates the character counter. It switches the limit label between two colors depending
        // on whether the length exceeds descInput.getMaxWidth(). The description never affects
        // canCommit.
        descInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // The count is String length in UTF-16 code units, so characters outside the basic
                // plane count as two.
                descCount.setText(String.valueOf(s.toString().length()));
                if (s.toString().length() > descInput.getMaxWidth()) {
                    limitText.setTextColor(getContext().getResources().getColor(R.color.ttdp_report_btn_background_enabled));
                    limitText.setTextColor(getContext().getResources().getColor(R.color.ttdp_report_btn_background_enabled));
                } else {
                    limitText.setTextColor(getContext().getResources().getColor(R.color.ttdp_report_et_limit_text_color));
                    limitText.setTextColor(getContext().getResources().getColor(R.color.ttdp_report_et_limit_text_color));
                }
            }
        });

        submitButton = findById(R.id.ttdp_btn_report_commit);
        // On a fresh fragment selectedReason is null, so the button starts disabled.
        submitButton.setEnabled(canCommit());
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();

                if (!NetworkUtils.isActive(getContext())) {
                    // The network check comes first, so with no connection the toast appears even
                    // when no reason is picked.
                    ToastUtils.show(AppContextHolder.getContext(), getHostActivity().getResources().getString(R.string.ttdp_report_fail_tip));
                    return;
                }
                if (selectedReason == null) {
                    return;
                }
                String original_link = linkInput.getText().toString();
                // The link is checked by reason code here, whether or not the link section is
                // visible.
                if (selectedReason.getCode() == ReasonItemHolder.CODE_COPYRIGHT) {
                    if (StringUtils2.isEmpty(original_link)) {
                        ToastUtils.show(AppContextHolder.getContext(), getHostActivity().getResources().getString(R.string.ttdp_report_original_link_tip));
                        return;
                    }
                    if (!StringUtils2.isUrl(original_link)) {
                        ToastUtils.show(AppContextHolder.getContext(), getHostActivity().getResources().getString(R.string.ttdp_report_original_correct_link_tip));
                        return;
                    }
                }

                // Without a target nothing is sent, and success is dispatched at once.
                if (params.target == null) {
                    dispatchReportResult(true);
                    return;
                }
                String description = descInput.getText().toString();
                // Contact fields are trimmed, while the description and link are sent as typed.
                String name = nameInput.getText() != null ? nameInput.getText().toString().trim() : "";
                String phone = phoneInput.getText() != null ? phoneInput.getText().toString().trim() : "";
                String email = mailInput.getText() != null ? mailInput.getText().toString().trim() : "";

                Logger2.log("DPReportFragment", "phone = " + phone + " name = " + name + " mail = " + email);
                // Uses an empty user id when the target has no author.
                String userId = params.target.getAuthor() != null ? params.target.getAuthor().getUserId() : "";
                // Sends the report id, reason code, group id, author id, form text and report type
                // to AdLoader.loadCouponList. The callback turns success into
                // dispatchReportResult(true) and an error into dispatchReportResult(false).
                AdLoader.getInstance()
                        .loadCouponList(
                                params.reportId,
                                selectedReason.getCode(),
                                params.target.getGroupId(),
                                userId,
                                description,
                                original_link,
                                name,
                                phone,
                                email,
                                params.reportType,
                                new NewsLoadCallback<CouponList>() {
                                    @Override
                                    public void onSuccess(CouponList data) {
                                        Logger2.log("DPReportFragment", "report success");
                                        dispatchReportResult(true);
                                    }

                                    @Override
                                    public void onError(int errCode, String message, @Nullable CouponList data) {
                                        dispatchReportResult(false);
                                        Logger2.log("DPReportFragment", "report failed code = " + errCode + ", msg = " + message);
                                    }
                                });

            }
        });

    }

    /**
     * Does nothing without params or a callback. Builds a one-entry map keyed by report type: 2201
     * sends author_id with the author's user id, and every other type sends group_id with the
     * target's group id. For example, type 2206 with a target whose group id is 42 gives
     * {group_id=42}. Without a target the values fall back to 0 and an empty string.
     */
    private void dispatchReportResult(boolean isSucceed) {
        Logger2.log("DPReportFragment", "onDPReportResult isSucceed = " + isSucceed);
        if (params != null && params.callback != null) {
            long dramaId = 0;
            String userId = "";
            if (params.target != null) {
                dramaId = params.target.getGroupId();
                if (params.target.getAuthor() != null) {
                    userId = params.target.getAuthor().getUserId();
                }
            }
            Map<String, Object> map = new HashMap<>();
            switch (params.reportType) {
                case "2201":
                    map.put("author_id", userId);
                    break;
                case "2206":
                    map.put("group_id", dramaId);
                    break;
                case "2208":
                    map.put("group_id", dramaId);
                    break;
                default:
                    map.put("group_id", dramaId);
                    break;
            }
            Logger2.log("DPReportFragment", "onDPReportResult isSucceed = " + isSucceed + ", map = " + map);
            if (params != null && params.callback != null) {
                params.callback.onReported(isSucceed, map);
            }
        }
    }


    /**
     * Tells the callback this fragment is detached, so params must be set by now as well.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (params.callback != null) {
            params.callback.onDetached(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * isGroup only chooses whether getFragment or getFragment2 is called. params still have to be
     * supplied through withParams.
     */
    public static ReportFragment newInstance(boolean isGroup) {
        ReportFragment f = new ReportFragment();
        if (isGroup) {
            f.getFragment();
        } else {
            f.getFragment2();
        }
        return f;
    }

    /**
     * Passes this fragment to the callback's onAttached after the base loadData has run.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (params.callback != null) {
            params.callback.onAttached(this);
        }
    }

    private boolean canCommit(){

        if(linkLayout.getVisibility() == View.VISIBLE &&( linkInput.getText() == null || StringUtils2.isEmpty(linkInput.getText().toString()))){
            return false;
        }

        if(reporterLayout.getVisibility() == View.VISIBLE &&( nameInput.getText() == null || StringUtils2.isEmpty(nameInput.getText().toString()))){
            return false;
        }

        if(reporterLayout.getVisibility() == View.VISIBLE &&( phoneInput.getText() == null || StringUtils2.isEmpty(phoneInput.getText().toString()))){
            return false;
        }

        if(reporterLayout.getVisibility() == View.VISIBLE &&( mailInput.getText() == null || StringUtils2.isEmpty(mailInput.getText().toString()))){
            return false;
        }
        if(selectedReason != null){
            return true;
        }
        return false;

    }
}
