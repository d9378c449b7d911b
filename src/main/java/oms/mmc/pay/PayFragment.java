/*
 * Runs the payment screen. It reads a PayIntentParams from its arguments, fetches the product
 * details from the server, lists the enabled payment channels and hands the chosen one to
 * MMCPayController. onCreate parses the params and creates the controller and the channel
 * handlers. onViewCreated then binds the views, loads the channels (which also starts the product
 * request) and wires up the list and buttons. The controller reports back through the
 * OnOrderResult callbacks, which set resultCode and then either show a status dialog or finish the
 * activity with intentParams as the result. The shared resultCode decides what the pay button
 * does, whether a WeChat order is rechecked on return, and which result the caller receives.
 */
package oms.mmc.pay;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.error.HttpError;

import java.util.List;

import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.pay.alipay.AlipayHandler;
import oms.mmc.pay.dialog.PayDialogManager;
import oms.mmc.pay.gmpay.GMPayManagerV3;
import oms.mmc.pay.model.ProductInfo;
import oms.mmc.pay.prize.MMCPrizeActivity;
import oms.mmc.pay.unionpay.UnionPayHandler;
import oms.mmc.pay.util.NetworkUtil;
import oms.mmc.pay.wxpay.WXPayHelper;
import oms.mmc.tools.OnlineData;
import oms.mmc.util.CryptoUtil;
import oms.mmc.util.DateUtil;
import oms.mmc.util.LogUtil;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.OnlineConfigUtil;
import oms.mmc.util.PrefUtil;
import oms.mmc.util.DeviceUtil;
import oms.mmc.widget.NetworkErrorDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFragment extends BaseFragment implements MMCPayController.OnOrderResult , ActivityLifeCallback{


    public static final String TAG = PayFragment.class.getSimpleName();

    protected ListView payListView;

    protected View detailLayout;

    protected View loadLayout;

    protected View successLayout;

    protected Button payButton;

    protected TextView debugInfoView;


    protected TextView productNameView;
    private View moneyLayout;
    protected TextView productNumberView;
    protected TextView moneyView;
    protected TextView prizeButton;


    protected PayDialogManager dialogManager;

    protected List<MMCPayOnLineParams> payParamsList;

    /**
     * Only startGmPay assigns this dialog, so it stays unset unless a Google payment has been
     * started.
     */
    protected ProgressDialog payingDialog;


    /**
     * Index into payParamsList of the chosen channel. It starts at the first entry, is updated by
     * the adapter's selection listener, and is read by startSelectedPay and checkPendingPay.
     */
    protected int selectedIndex = 0;


    /**
     * Set in onCreate from the app's encrypt type. When true, the online channel config is
     * decrypted before it is parsed.
     */
    protected boolean isEncrypted = false;


    protected MMCPayController payController;


    protected PayIntentParams intentParams;


    protected AlipayHandler alipayApi;


    protected WXPayHelper wxPayApi;


    protected UnionPayHandler unionPayApi;

    protected GMPayManagerV3 gmPayManager;
    private View moneyLayout2;

    protected TextView timeTipView;
    protected TextView countTimeView;
    protected TextView originalPriceView;
    protected TextView timeLimitPriceView;
    protected View   prizeLayout;
    protected TextView couponPriceView;
    protected TextView finalPriceView;
    protected PayListAdapter payListAdapter;

    // 1001 成功，1002 失败，1003 取消，1004 支付中
    protected int resultCode = 1003;

    private CountDownTimer mCountDownTimer;
    /**
     * Turns true just before the countdown timer is created. Later calls of showProductInfo, from
     * a retry or a prize selection, therefore keep the timer that is already running.
     */
    private boolean mNeedSetCountDownTimer = false;
    /**
     * Request code for the READ_PHONE_STATE request made before a UnionPay payment.
     */
    public static int PERMISSION_REQUEST_CODE = 10000;
    /**
     * Set by onRestart and consumed in onResume. The WeChat order check therefore runs only when
     * the screen returns to the foreground after being stopped.
     */
    protected boolean needsRefresh = false;
    /**
     * Display name of the coupon picked on the prize screen. It is shown on the prize button once
     * the reloaded product info carries a prize price.
     */
    private String prizeName;
    /**
     * 创建支付页面Fragment
     */
    public static PayFragment newInstance(Intent params) {
        PayFragment fragment = new PayFragment();
        Bundle args = new Bundle();
        // When params is null no arguments are set, and onCreate then finishes the host activity.
        if (params != null) {
            // The whole Intent is stored here. onCreate later pulls the PayIntentParams out of
            // this Intent's extras under the same key.
            args.putParcelable("com_velviria_pay_intent_params", params);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each missing piece (arguments, wrapped Intent, params or product id) finishes the
        // activity and returns early. payController then stays null, and onCreateView returns no
        // view.
        Bundle arguments = getArguments();
        if(arguments==null){
            getActivity().finish();
            return;
        }
        Intent params =  arguments.getParcelable("com_velviria_pay_intent_params");
        if (params == null) {
            getActivity().finish();
            return;
        }
        intentParams = params.getParcelableExtra("com_velviria_pay_intent_params");
        if (intentParams == null) {
            getActivity().finish();
            return;
        }
        if (TextUtils.isEmpty(intentParams.productid)) {
            getActivity().finish();
            return;
        }
        // Initialised here because loadPayParams reads the channel list from OnlineConfigUtil
        // later.
        OnlineConfigUtil.init(getActivity());
        isEncrypted = MMCUtil.getEncryptType(getActivity()) != 0;
        // The controller must exist before initPayChannels runs, because that method asks it for
        // each channel handler.
        payController = new MMCPayController(getActivity(),this);
        dialogManager = new PayDialogManager(getActivity());
        //初始化支付渠道
        initPayChannels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null controller means onCreate bailed out and the activity is finishing, so no layout
        // is inflated.
        if (payController == null) {
            return null;
        }
        return inflater.inflate(R.layout.com_velviria_pay_activity_main,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must run first, because loadPayParams and setupPayList write to the bound
        // views. setupPayList also needs the payParamsList that loadPayParams fills.
        super.onViewCreated(view, savedInstanceState);
        //初始化布局和控件
        bindViews(view);
        //加载支付方式
        loadPayParams();
        //绑定支付方式列表监听
        setupPayList();
    }

    /**
     * 绑定布局和控件
     */
    private void bindViews(View v) {
        payListView = (ListView) v.findViewById(R.id.com_velviria_pay_choice_listview);
        detailLayout = (LinearLayout) v.findViewById(R.id.com_velviria_pay_pro_detail);
        loadLayout = (LinearLayout) v.findViewById(R.id.com_velviria_pay_load_layout);
        successLayout = (LinearLayout) v.findViewById(R.id.com_velviria_pay_suc_layout);
        TextView successProductNameView = (TextView) v.findViewById(R.id.com_velviria_pay_suc_pro_name);
        payButton = (Button) v.findViewById(R.id.com_velviria_pay_button);
        debugInfoView = (TextView) v.findViewById(R.id.com_velviria_pay_duct_debug_info);
        // Hidden by default. loadProductInfo makes it visible again only in debug log mode or when
        // the test API is in use.
        debugInfoView.setVisibility(View.GONE);
        productNameView = (TextView) v.findViewById(R.id.com_velviria_pay_duct_name);
        moneyLayout = (LinearLayout) v.findViewById(R.id.com_velviria_pay_duct_money_layout);
        productNumberView = (TextView) v.findViewById(R.id.com_velviria_pay_duct_number);
        moneyView = (TextView) v.findViewById(R.id.com_velviria_pay_duct_money);
        prizeButton = (TextView) v.findViewById(R.id.com_velviria_prize_button);
        moneyLayout2 = (RelativeLayout) v.findViewById(R.id.com_velviria_pay_duct_money_layout2);
        timeTipView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_time_tip);
        countTimeView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_count_time);

        originalPriceView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_original_price);
        timeLimitPriceView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_time_limit_price);

        prizeLayout = v.findViewById(R.id.com_velviria_pay_prize_layout);
        couponPriceView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_coupon_price);
        finalPriceView = (TextView) v.findViewById(R.id.com_velviria_pay_tv_final_price);
        // The prize entry is shown only when prizes are enabled and user id, channel and product
        // id are all non-null.
        if(intentParams.enablePrize && intentParams.userid!=null && intentParams.channel!=null&&intentParams.productid!=null ){
           prizeButton.setVisibility(View.VISIBLE);
        }
        // Until product info arrives, only the detail area is visible and both price layouts stay
        // hidden. showProductInfo then opens exactly one of them.
        detailLayout.setVisibility(View.VISIBLE);
        moneyLayout.setVisibility(View.GONE);
        moneyLayout2.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);
    }


    /**
     * 请求商品信息
     */
    protected void loadProductInfo(){
        //调式模式显示是否为测试接口
        boolean isDebug = LogUtil.isDebug;
        boolean isTestApi = PayConfig.isTestApi();
        if (isDebug || isTestApi) {
            debugInfoView.setVisibility(View.VISIBLE);
            String apiText = "当前支付接口:" + (isTestApi ? "测试接口" : "正式接口");
            String logText = "当前应用Log状态L.debug:" + (isDebug ? "true" : "false");
            debugInfoView.setText("此调试信息在正式环境会自动隐藏\n" + apiText + "\n" + logText);
        }

        // The caller's product content is shown at once, so the screen has a title while the
        // request is running. showProductInfo overwrites it later.
        if(!TextUtils.isEmpty(intentParams.productContent)){
            String productNameText = getString(R.string.com_velviria_pay_act_product_name) + intentParams.productContent;
            productNameView.setText(productNameText);
        }



        // Kept final so that both callbacks can dismiss this same dialog.
        final ProgressDialog dialog = dialogManager.showProgressDialog(R.string.com_velviria_pay_order_info_request);
        String url = PayConfig.getProductInfoUrl();
        // Online products are fetched from a separate endpoint. Their details are then copied into
        // intentParams by applyProductInfo.
        if (PayIntentParams.isOnlineProduct(intentParams)) {
            url = PayConfig.getOnlineProductInfoUrl();
        }
        ProductInfo.requestProductInfo(getActivity(), url, intentParams, new ProductInfo.InfoInterface() {
            @Override
            public void onSuccess(ProductInfo.Detail productInfo) {
                //如果上下文被销毁，那么就不应该往下继续执行该逻辑
                if(MMCUtil.isActivityFinished(getActivity())){
                    return;
                }
                // The guard above returns before touching any view or dialog when the activity is
                // already finishing.
                dialogManager.dismissDialog(dialog);
                showProductInfo(productInfo);
            }

            @Override
            public void onError(String msg) {
                //如果上下文被销毁，那么就不应该往下继续执行该逻辑
                if(MMCUtil.isActivityFinished(getActivity())){
                    return;
                }
                dialogManager.dismissDialog(dialog);
                // The retry dialog calls loadProductInfo again, which shows a new progress dialog
                // and sends a new request. The countdown is not recreated, because
                // mNeedSetCountDownTimer is already true.
                setDialogRetryListener();
                Toast.makeText(getActivity(), R.string.com_velviria_pay_retry_message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setDialogRetryListener() {
        dialogManager.showRetryDialog(new PayDialogManager.OnClickListener() {
            @Override
            public void onClick() {
                loadProductInfo();
            }
        });
    }

    /**
     * 展示商品信息
     */
    private void showProductInfo(ProductInfo.Detail productInfo) {
        // For online products the server id, name, content and service content come from the
        // response. The pay button needs a non-empty serverid, so until this runs a tap does
        // nothing.
        if (PayIntentParams.isOnlineProduct(intentParams)) {
            applyProductInfo(productInfo);
        }

        // A non-empty origin price selects style 2, the layout with original, time-limited and
        // final prices. Without one, style 1 shows the quantity and a single price line.
        int style = TextUtils.isEmpty(intentParams.productOriginPrice) ? 1 : 2;
        String productNameText = getString(R.string.com_velviria_pay_act_product_name);
        String productNumberText = getString(R.string.com_velviria_pay_act_product_num);
        String productMoneyText = getString(R.string.com_velviria_pay_act_product_money);
        if(style==2){
            moneyLayout2.setVisibility(View.VISIBLE);
            // useCustomerProName prefers the caller's product content over the server's.
            if(intentParams.useCustomerProName){
                productNameText += intentParams.productContent;
            }else{
                productNameText +=  productInfo.productContent;
            }
            productNameView.setText(productNameText);

            if(TextUtils.isEmpty(intentParams.couponTitle)){
                prizeLayout.setVisibility(View.GONE);
            }else{
                prizeLayout.setVisibility(View.VISIBLE);
                couponPriceView.setText(intentParams.couponTitle);
            }
            String originText = getString(R.string.com_velviria_pay_act_original_price,intentParams.productOriginPrice);
            originalPriceView.setText(originText);
            // setFlags replaces every paint flag, so ANTI_ALIAS_FLAG is set again together with
            // the strike-through.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            // A "0" origin price hides the struck price but keeps its space, since INVISIBLE still
            // takes part in layout.
            if("0".equals(intentParams.productOriginPrice)){
                originalPriceView.setVisibility(View.INVISIBLE);
            }

            String timeLimitText = getString(R.string.com_velviria_pay_act_time_limit_price,productInfo.price);
            timeLimitPriceView.setText(Html.fromHtml(timeLimitText));
            // The final price is the server price unless the server returned a prize price and a
            // prize id is selected. For example, price "30" with prizePrice "25" shows 25 when a
            // prizeid is set and 30 without one.
            String finalPrice = productInfo.price;
            if(!TextUtils.isEmpty(productInfo.prizePrice) && !TextUtils.isEmpty(intentParams.prizeid) ){
                  finalPrice = productInfo.prizePrice;
            }
            String finalText = getString(R.string.com_velviria_pay_act_final_price,finalPrice);
            finalPriceView.setText(Html.fromHtml(finalText));

            OnlineData onlineData = OnlineData.getInstance();
            // Online flag with default "true". Any value Boolean.parseBoolean does not read as
            // true, such as "no", hides the tip and the countdown text, while the timer itself
            // still runs.
            String isShow = onlineData.getValue(getActivity(),"show_mmc_pay_count_time","true");
            if(!Boolean.parseBoolean(isShow)){
                timeTipView.setVisibility(View.INVISIBLE);
                countTimeView.setVisibility(View.INVISIBLE);
            }

            if (!mNeedSetCountDownTimer) {
                mNeedSetCountDownTimer = true;
                String countTimeStr = onlineData.getValue(getActivity(),"mmc_pay_count_time","15");
                // Minutes come from online config, default "15": 15 * 60 * 1000 = 900000 ms,
                // ticking once per second. A value that is not an integer after trimming makes
                // parseInt throw NumberFormatException here.
                int countTime = Integer.parseInt(countTimeStr.trim());
                long millisInFuture = countTime * 60 * 1000;
                mCountDownTimer = new CountDownTimer(millisInFuture, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Remaining milliseconds are truncated to whole seconds, e.g. 899500
                        // becomes 899, before DateUtil formats them.
                        int seconds = (int) (millisUntilFinished / 1000);
                        countTimeView.setText(DateUtil.formatSeconds(seconds));
                    }

                    @Override
                    public void onFinish() {
                        countTimeView.setText("00:00");
                    }
                }.start();
            }

        }else{
            moneyLayout.setVisibility(View.VISIBLE);
            if(intentParams.useCustomerProName){
                productNameText += intentParams.productContent;
            }else{
                productNameText +=  productInfo.productContent;
            }
            productNameView.setText(productNameText);
            productNumberView.setText(productNumberText + productInfo.number);
            // hiddenPrice hides only the price line. The name and quantity are still shown.
            if (intentParams.hiddenPrice) {
                moneyView.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder(productMoneyText);
                // With a prize, the server price is struck through, followed by four spaces and
                // then the prize price in orange at 25dp. Without a prize, the plain price gets
                // that same orange 25dp style.
                if(!TextUtils.isEmpty(productInfo.prizePrice) && !TextUtils.isEmpty(intentParams.prizeid) ){
                    MMCUtil.appendSpan(builder, productInfo.price, new Object[]{new StrikethroughSpan()});

                    builder.append("    ");
                    MMCUtil.appendSpan(builder, productInfo.prizePrice, new Object[]{new ForegroundColorSpan(0xffff6900),new AbsoluteSizeSpan(25, true)});

                    // prizeName is only filled by onActivityResult after the prize screen returns
                    // a choice.
                    if(!TextUtils.isEmpty(prizeName)){
                        prizeButton.setText("已选择："+prizeName);
                        prizeButton.setTextColor(0xffff6900);
                    }

                }else{
                    MMCUtil.appendSpan(builder, productInfo.price, new Object[]{new ForegroundColorSpan(0xffff6900),new AbsoluteSizeSpan(25, true)});
                }

                moneyView.setText(builder);
            }
        }
    }

    /**
     * 填充商品基本信息
     */
    private void applyProductInfo(ProductInfo.Detail productInfo) {
        // Overwrites the caller's values with the server's, so later pay calls and the result
        // Intent carry the server data.
        intentParams.serverid = productInfo.serverId;
        intentParams.productName = productInfo.productName;
        intentParams.productContent = productInfo.productContent;
        // A caller-supplied serviceContent is kept as it is. Otherwise one is built from the
        // product, server and online ids. If a put fails, the entries added before it are still
        // serialised and wrapped.
        if (intentParams.serviceContent == null) {
            JSONObject serviceContentJson = new JSONObject();
            try {
                serviceContentJson.put("product_id", intentParams.productid);
                serviceContentJson.put("server_id", intentParams.serverid);
                serviceContentJson.put("online_server_id", intentParams.onLineServerId);

                serviceContentJson.put("online_order_id", intentParams.onLineOrderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intentParams.serviceContent = new MMCPayController.ServiceContent(1, serviceContentJson.toString());
        }
    }

    /**
     * 加载支付渠道
     */
    protected void loadPayParams() {
        // The product request is asynchronous, so the channel parsing below runs while it is still
        // pending.
        loadProductInfo();
        String paramsKey = intentParams.onLineParamsKey;
        // An empty or null key falls back to the "payment" config entry.
        if (TextUtils.isEmpty(paramsKey)) {
            paramsKey = "payment";
        }
        String data = OnlineConfigUtil.getConfig(getActivity(), paramsKey);
        if (!TextUtils.isEmpty(data)) {
            data = isEncrypted ? CryptoUtil.decrypt(data) : data;
            payParamsList = MMCPayOnLineParams.parseParams(data);
            // Config that is absent, unparseable or parses to an empty list falls back to the
            // default channels, with Google Pay included according to enabGmPay.
            if (payParamsList == null || payParamsList.size() <= 0) {
                payParamsList = MMCPayOnLineParams.getDefaultParams(getActivity(), intentParams.enabGmPay);
            }
        } else {
            payParamsList = MMCPayOnLineParams.getDefaultParams(getActivity(), intentParams.enabGmPay);
        }
        // The handlers are passed as initPayChannels left them. Any of them is null when its
        // channel is disabled or its SDK class is missing.
        MMCPayOnLineParams.filterParams(payParamsList, alipayApi, wxPayApi, unionPayApi, gmPayManager);
    }

    /**
     * 支付渠道列表点击监听
     */
    protected void setupPayList() {
        // The adapter handles the item clicks itself and reports the new position to selectedIndex
        // through this listener.
        payListAdapter = new PayListAdapter(getActivity(), this.payParamsList);
        payListAdapter.setOnSelectedChangedListener(new PayListAdapter.OnSelectedChangedListener() {
            @Override
            public void onPosSelected(int pos) {
                selectedIndex = pos;
            }
        });
        payListView.setOnItemClickListener(payListAdapter);
        payListView.setAdapter(payListAdapter);
        // One listener serves both buttons and tells them apart by view identity.
        ButtonClickListener onClickListener = new ButtonClickListener();
        payButton.setOnClickListener(onClickListener);
        prizeButton.setOnClickListener(onClickListener);
    }

    /**
     * 取消支付
     */
    @Override
    public void onPayCancel(String productid, String serverid, MMCPayController.ServiceContent serviceContent) {
        // 1003 lets the pay button start a new payment.
        resultCode = 1003;
        dialogManager.dismissDialog(payingDialog);
        showPayStatus();
    }

    /**
     * 支付失败
     */
    @Override
    public void onPayFailture(String productid, String serverid, MMCPayController.ServiceContent serviceContent) {
        resultCode = 1002;
        dialogManager.dismissDialog(payingDialog);
        showPayStatus();
    }

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccessed(String productid, String serverid, MMCPayController.ServiceContent serviceContent) {
        // 1001 changes the pay button so that it only closes the screen with the result.
        resultCode = 1001;
        dialogManager.dismissAllDialogs();
        dialogManager.dismissDialog(payingDialog);
        // A coupon is consumed only when a prize was chosen. The request is sent and the activity
        // finishes right after, without waiting for the reply.
        if(!TextUtils.isEmpty(intentParams.prizeid)){
            consumePrizeCoupon();
        }
        finishWithResult();
    }



    private void consumePrizeCoupon() {

        // Sends the prize id, user id, device id and a type of 0. The callbacks only build local
        // strings, so the reply does not change the payment result.
        HttpRequest.Builder builder = new HttpRequest.Builder(PayConfig.getPrizeConsumeUrl());
        builder.setRetryPolicy(7000, 2, 1.0F);
        builder.setMethod(1);
        builder.addParam("prizeid", intentParams.prizeid);
        builder.addParam("userid", intentParams.userid);
        builder.addParam("devicesn", DeviceUtil.getDeviceId(getActivity()));
        builder.addParam("type", 0);
        HttpRequest request = builder.build();
        HttpManager.getInstance(getActivity()).request(request,new HttpCallback<String>(){

            @Override
            public void onSuccess(String t) {
                String log = "消耗优惠券成功："+t;
            }

            @Override
            public void onError(HttpError e) {
                String log = "消耗优惠券失败："+e.getErrorMessage();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 显示支付状态
     */
    protected void showPayStatus() {
        // When an online order id is present, a cancel or failure closes the screen with the
        // result instead of offering another attempt.
        if (!TextUtils.isEmpty(intentParams.onLineOrderId)) {
            setResultData();
            getActivity().finish();
            return;
        }

        // Otherwise the detail area replaces the loading layout shown by startSelectedPay, and a
        // result dialog is shown.
        detailLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);
        dialogManager.showPayResultDialog();
    }




    /**
     * 点击支付按钮后显示
     */
    protected void showLoadingState() {
        // Shown right after a payment is started. showPayStatus switches back to the detail area.
        detailLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
    }



    /**
     * 支付的具体动作
     */
    protected void startSelectedPay() {
        // paymodeId "2" is WeChat, "3" is UnionPay and "4" is Google Pay; any other id goes to
        // Alipay. A channel whose handler is null starts no payment.
        final MMCPayOnLineParams selectedPay = payParamsList.get(selectedIndex);
        boolean isDebug = LogUtil.isDebug;
        if (isDebug) {
            Toast.makeText(getActivity(), selectedPay.paymodeName, Toast.LENGTH_SHORT).show();
        }
        if (selectedPay.paymodeId.equals("2")) {
            if (wxPayApi != null) {
                startWechatPay();
            }
        } else if (selectedPay.paymodeId.equals("3")) {
            if (unionPayApi != null) {

                try{
                    // On API 23+ with useAndroidM, UnionPay first needs READ_PHONE_STATE. If it is
                    // not granted, the request is made and the method returns before
                    // showLoadingState, and handlePermissionResult later resumes with
                    // startUnionPay.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && intentParams.useAndroidM) {
                        boolean needRequestPermission = false;
                        needRequestPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
                        if(needRequestPermission){
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    PERMISSION_REQUEST_CODE);
                            return;
                        }
                    }
                }catch (Exception e){

                }

                startUnionPay();
            }
        } else if (selectedPay.paymodeId.equals("4")){
            if (gmPayManager != null) {
                startGmPay();
            }
        }else if(alipayApi != null ){
            startAlipay();
        }

        showLoadingState();
    }

    /**
     * 是否系统返回关闭
     */
    @Override
    public boolean onBackPressed() {
        // Writes the current resultCode, e.g. 1003 if no payment was started or 1004 while one is
        // pending, so the caller gets a result when the user backs out.
        setResultData();
        return false;
    }

    /**
     * 支付结束后，交付数据
     */
    protected void finishWithResult() {
        setResultData();
        getActivity().finish();
    }

    @Override
    public void reloadUrl() {

    }



    /**
     * 释放
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // payController is null when onCreate bailed out early. The timer is cancelled so onTick
        // stops touching views, and requests tagged with this fragment, such as the WeChat order
        // check, are cancelled.
        if (payController != null) {
            payController.release();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if(getActivity() != null){
            HttpManager.getInstance(getActivity()).cancelRequest(this);
        }
    }

    /**
     * 设置结果集
     */
    protected void setResultData() {
        // intentParams carries the values filled in during the session, such as orderId, prizeid
        // and the server product data. No result is set once the fragment has no activity.
        Intent resultData = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com_velviria_pay_intent_params", intentParams);
        resultData.putExtras(bundle);
        if(getActivity()!=null){
            getActivity().setResult(resultCode, resultData);
        }
    }



    /**
     * 开始微信支付
     */
    protected void startWechatPay() {
        // resultCode becomes 1004 before paying, so the pay button ignores taps and
        // checkPendingPay knows a WeChat payment is pending. The static flow tells the controller
        // which channel to use.
        resultCode = 1004;
        PayStatistics.onWechatPay(getActivity());
        MMCPayController.flow = MMCPayController.MMCPayFlow.WECHAT;
        payController.pay(getActivity(), intentParams);
    }

    /**
     * 开始银联支付
     */
    protected void startUnionPay() {
        // Same steps as startWechatPay, with the UnionPay flow.
        resultCode = 1004;
        PayStatistics.onUnionPay(getActivity());
        MMCPayController.flow = MMCPayController.MMCPayFlow.UNIONPAY;
        payController.pay(getActivity(), intentParams);
    }



    /**
     * 开始google支付
     */
    protected void startGmPay() {
        resultCode = 1004;
        PayStatistics.onGmPay(getActivity());
        // Only Google Pay shows payingDialog, which the result callbacks dismiss.
        payingDialog = dialogManager.showProgressDialog(R.string.com_velviria_pay_order_paying);
        MMCPayController.flow = MMCPayController.MMCPayFlow.GMPAY;
        payController.pay(getActivity(), intentParams);
    }

    /**
     * 开始支付宝支付
     */
    protected void startAlipay() {
        // Same steps as startWechatPay, with the Alipay flow.
        resultCode = 1004;
        PayStatistics.onAlipay(getActivity());
        MMCPayController.flow = MMCPayController.MMCPayFlow.ALIPAY;
        payController.pay(getActivity(), intentParams);
    }

    /**
     * 检查微信支付是否支付成功
     */
    protected void checkWxPayOrder() {
        // Needs the order id that OrderCallback stores; without one there is nothing to check.
        if (TextUtils.isEmpty(intentParams.orderId)) {
            return;
        }
        final ProgressDialog dialog = dialogManager.showProgressDialog(R.string.com_velviria_pay_order_check);
        // isWxPayV3 selects which check URL is used.
        final String url = PayConfig.getWxOrderCheckUrl(intentParams.isWxPayV3);
        String wxpayText = "[WXPay] [Check] 微信支付校验订单URL : " + url;

        final HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setRetryPolicy(7000, 2, 1.0F);
        builder.setMethod(1);
        builder.addParam("appkey", PayConfig.getAppKey());
        builder.addParam("ordersn", intentParams.orderId);
        builder.addParam("product_id", intentParams.productid);
        builder.addParam("service_id", intentParams.serverid);
        final HttpRequest httpRequest = builder.build();
        String orderInfoText = "订单号 : " + intentParams.orderId;
        HttpManager.getInstance(getActivity()).request(httpRequest, new HttpCallback<String>() {
            // Filled by onSuccess or onError and read in onFinish.
            private OrderAsync.OrderResult result;
            @Override
            public void onSuccess(String data) {
                result = OrderAsync.parseResult(data);
            }

            @Override
            public void onError(HttpError e) {
                result = OrderAsync.errorResult();
            }

            @Override
            public void onFinish() {
                dialogManager.dismissDialog(dialog);
                // Only a confirmed success leads to onPaySuccessed, which finishes the activity.
                // Otherwise resultCode stays 1004.
                if (result.isSuccess()) {
                    onPaySuccessed(intentParams.productid, intentParams.serverid, intentParams.serviceContent);
                }
            }
        }, this);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        // If the request is cancelled, grantResults is empty and the denied dialog is shown. Only
        // the first permission's result is checked.
        if (requestCode == PERMISSION_REQUEST_CODE) {// 如果请求被取消，则结果数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startUnionPay();
            } else {
                dialogManager.showPermissionDeniedDialog();
            }
        }
    }

    /**
     * 保存生成的订单号
     */
    public class OrderCallback implements MMCPayController.OnOrderCallBack {
        @Override
        public void callback(String orderId, int type) {
            // The id is saved both in preferences and on intentParams, where checkWxPayOrder and
            // the result Intent read it.
            PrefUtil.putString(getActivity(), "last_order_id", orderId);
            intentParams.orderId = orderId;
        }
    }

    public class ButtonClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(v == payButton) {
                // 1003 and 1002 allow a new payment after a network check. 1004 falls to default,
                // so taps are ignored while paying. 1001 closes the screen with the result.
                switch (resultCode) {
                    case 1003:
                    case 1002:
                        //检测网络状态 未连接网络的弹出警告框
                        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                            new NetworkErrorDialog(getActivity(), R.style.OMSMMCDialog).show();
                        } else {
                            // An empty serverid, e.g. before online product info has loaded, makes
                            // the tap do nothing.
                            if (!TextUtils.isEmpty(intentParams.serverid)) {
                                startSelectedPay();
                            }
                        }
                        break;
                    case 1001:
                        setResultData();
                        getActivity().finish();
                        break;
                    default:
                        break;
                }
            }else if(v == prizeButton){
                Intent intent = new Intent(getActivity(), MMCPrizeActivity.class);
                intent.putExtra("com_velviria_pay_intent_params", intentParams);
                // The prize screen is opened with the same request code as the permission request.
                // Its result is told apart by result code in onActivityResult. It is started from
                // the activity, which forwards the result here once.
                getActivity().startActivityForResult(intent,PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 comes from the prize screen with the "prize" and "prize_name" extras. Product info
        // is then reloaded to show the prize price. Any other code goes to the controller. The
        // resultCode parameter here shadows the field.
        if(resultCode == 10001){
             intentParams.prizeid = data.getStringExtra("prize");
             prizeName = data.getStringExtra("prize_name");
             loadProductInfo();
        }else{
            payController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRestart() {
        // Marks that the screen is coming back from a stopped state, so the next onResume checks a
        // pending payment.
        needsRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            checkPendingPay();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key used for the arguments.
        outState.putParcelable("com_velviria_pay_intent_params", intentParams);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Replaces the params parsed in onCreate with the saved copy, which includes the order id
        // and server data set during the session.
        intentParams =  savedInstanceState.getParcelable("com_velviria_pay_intent_params");
    }






    /**
     * 返回页面后检查微信支付订单
     */
    protected void checkPendingPay() {
        // Cleared first, so the check runs once per return to the screen.
        needsRefresh = false;
        if (payParamsList != null && payParamsList.size() > 0) {
            // Checks only when WeChat is the selected channel and a payment is pending (1004).
            if ("2".equals(payParamsList.get(selectedIndex).paymodeId) && resultCode == 1004) {
                checkWxPayOrder();
            }
        }
    }


    /**
     * Each channel is enabled by its intent flag, and Class.forName confirms that the channel's
     * SDK class is present. A missing class leaves the handler null and logs a warning. Google Pay
     * instead requires Google Play to be available plus enabGmPay, and receives the consumable,
     * non-consumable and subscription SKU lists.
     */
    protected void initPayChannels() {
        //支付宝Api
        if (intentParams.enableAliPay) {
            try {
                Class.forName("com.alipay.sdk.app.PayTask");
                alipayApi = payController.getAlipayHandler(getActivity());
            } catch (ClassNotFoundException e) {
                alipayApi = null;
                LogUtil.warn(
                        TAG,
                        "没有引入支付宝支付的SDK\n"
                                + "compile 'com.alipay:msp:15.1.3:sdk'\n"
                                + "compile 'com.taobao:utdid:1.0.0'"
                );
            }
        }

        //微信支付Api
        if (intentParams.enabWxPay) {
            try {
                Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
                wxPayApi = payController.getWxPayHandler(getActivity());
            } catch (ClassNotFoundException e) {
                wxPayApi = null;
                LogUtil.warn(
                        TAG,
                        "没有引入微信支付的SDK\n"
                                + "compile 'com.tencent:mmsdk:1.8'"
                );
            }
        }

        //银联支付Api
        if (intentParams.enabUnionPay) {
            try{
                Class.forName("com.unionpay.UPPayAssistEx");
                unionPayApi = payController.getUnionPayHandler(getActivity());
            }catch(ClassNotFoundException e){
                LogUtil.warn(
                        TAG,
                        "没有引入银联支付的SDK\n"
                                + "compile 'com.union:biiiling:3.3.5'"
                );
                unionPayApi = null;
            }
        }

        //google支付api
        if(MMCUtil.isGooglePlayAvailable(getActivity())){
            if(intentParams.enabGmPay){
                gmPayManager =
                        payController.getGMPayManager(getActivity(),intentParams.consumableSkus,intentParams.nonConsumableSkus,
                                intentParams.subscribedSkus);
            }
        }

        // OrderCallback is registered only when at least one channel handler exists.
        if (alipayApi != null || wxPayApi != null || unionPayApi != null || gmPayManager != null) {
            payController.addOrderCallBack(new OrderCallback());
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return super.handleKeyDown(keyCode, event);
    }
}
