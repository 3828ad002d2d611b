/*
 * Shows one of three fixed help FAQ pages, chosen by the integer "type" extra in the launching
 * Intent. onCreate binds the list and title views. It then calls initData, which fills a
 * question/answer list and sets the title for that type. The finished list is handed to
 * HelpDetailsAdapter, which backs the ListView. The back handler closes the screen, and onResume
 * and onPause report the page to Umeng analytics as a matched start/end pair.
 */
package com.mitaro.gbf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaro.gbf.R;
import com.mitaro.gbf.adapter.HelpDetailsAdapter;
import com.mitaro.gbf.bean.HelpDetailBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HelpDetailsActivity extends Activity {

    private ListView helpdetails_listView;
    private TextView helpdetails_title;
    private HelpDetailsAdapter helpDetailsAdapter;
    private List<HelpDetailBean> list;
    /**
     * Selects which FAQ set to show: 1 is order questions, 2 is shopping questions, 3 is other
     * questions. onCreate overwrites it from the Intent, so this initial value only holds before
     * that.
     */
    private Integer type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdetails);
        helpdetails_listView = (ListView) findViewById(R.id.helpdetails_listview);
        helpdetails_title = (TextView) findViewById(R.id.helpdetails_title);
        // A missing extra falls back to 1, the order questions. A value outside 1 to 3 leaves the
        // list empty and keeps whatever title the layout provides.
        type = getIntent().getIntExtra("type",1);
        // Must run after the title view is looked up, because initData writes to it. It must also
        // run before the adapter is built, because it creates the list the adapter receives.
        initData();
        // The adapter gets the list filled by initData. Any later change to that list would also
        // need the adapter to be notified before the ListView shows it.
        helpDetailsAdapter = new HelpDetailsAdapter(HelpDetailsActivity.this, list);
        helpdetails_listView.setAdapter(helpDetailsAdapter);
    }
    /**
     * Each branch starts from a fresh ArrayList and adds entries in the order they appear on
     * screen. Each bean pairs a "Q：" question string with its "A：" answer string.
     */
    private void initData(){
        list=new ArrayList<>();
        // type is an Integer, so comparing it with an int literal unboxes it and tests by value.
        if (type==1){
            helpdetails_title.setText("订单问题");
            list.add(new HelpDetailBean("Q：修改商品尺码/数量？","A：订单付款后不能再修改商品尺码数量，如需改变，建议取消订单，重新购买。"));
            list.add(new HelpDetailBean("Q：取消订单？","A：在订单处于“待发货”状态时，您可以进“订单属性”取消订单。"));
            list.add(new HelpDetailBean("Q：修改订单地址/电话？","A：在订单处于“待付款”状态时，您可修改订单收货地址信息。"));
            list.add(new HelpDetailBean("Q：提交订单后没有订单显示？","A：因为网络问题，信息更新有所延迟，导致无法显示，您可以稍后登录刷新页面，或联系客服咨询支付是否成功。"));
            list.add(new HelpDetailBean("Q：包裹错发/漏发？","A：如发现包裹错发/漏发，请您及时联系客服提供信息为您核实，我们会尽快为您处理！"));
            list.add(new HelpDetailBean("Q：开具发票？","A：提交订单时请在结算中心的发票抬头中写入您的发票抬头，如果有特殊的开票需求请与客服联系。"));
            list.add(new HelpDetailBean("Q：买到的商品可以退换吗？","A：GBF承诺您在所购商品（除食品、护肤化妆品等不退换的商品以外，具体类目联系人工客服咨询）签收后7天内不影响二次销售的情况下可以无理由退换货。"));
            list.add(new HelpDetailBean("Q：如何办理退货？","A：请联系人工客服处理。"));
            list.add(new HelpDetailBean("Q：退款到哪里？","A：GBF将在收到退货商品后办理退款，退回到原支付使用的支付宝账号或微信钱包、银行卡，如有问题请联系人工客服询问。"));
            list.add(new HelpDetailBean("Q：退款方式和时间？","A：请联系人工客服处理。"));
            list.add(new HelpDetailBean("Q：发货时间？","A：您可以过入“我的”查询订单状态，GBF会在订单确认审核合格后1-2天（奢侈品和艺术品可能需要更长时间，具体请询问人工客服）为您发包裹。"));
            list.add(new HelpDetailBean("Q：包裹到哪里？","A：您可进入“我的”-“我的订单”中查看相关物流信息，或直接询问人工客服。"));
            list.add(new HelpDetailBean("Q：可以货到付款？","A：抱歉，GBF暂时不能提供货到付款服务。"));
        }else if (type==2){
            helpdetails_title.setText("购物问题");
            list.add(new HelpDetailBean("Q：支持哪些支付方式？","A：GBF提供付款方式有：支付宝和微信支付，暂不支持银行卡支付。"));
            list.add(new HelpDetailBean("Q：支付不成功订单重新支付？","A：如您支付不成功，可在“待付款”订单中重新选择您的支付方式。"));
            list.add(new HelpDetailBean("Q：运费说明？","A：标明非包邮即运费由顾客自行承担，标明包邮即运费由GBF承担。"));
            list.add(new HelpDetailBean("Q：可以开具发票吗？","A：如需发票，可在“结算中心”的“发票”输入开票名称，如有特别需求请联系人工客服。"));
            list.add(new HelpDetailBean("Q：GBF的商品是正品吗？","A：在GBF上售卖的商品均为品牌正品，请放心购买。"));
            list.add(new HelpDetailBean("Q：商品尺寸材质等资料在哪里查询？","A：详细商品参数信息可在“产品参数”中查看。"));
            list.add(new HelpDetailBean("Q：如何注册成为会员？","A：进入“我的”界面，如果是非注册会自动跳出要求注册界面，进行注册即可。"));
            list.add(new HelpDetailBean("Q：注册失败？","A：可能是网络问题或输入信息有误导致，建议确保网络申通情况下，关闭后重新登录再尝试。"));
            list.add(new HelpDetailBean("Q：忘记登录密码？","A：进入“我的”界面，点击右上角的“设置”按钮进入“登录密码”，根据提示找回密码。"));
            list.add(new HelpDetailBean("Q：使用手机号码注册不了新账户？","A：目前GBF只提供手机号码进行注册，因此注册时会同时进行绑定手机验证，即用户注册的手机号必须要获取验证码，同时该手机号必须是没有绑定过才能注册成功。如您的手机号码已经与其它账户绑定，则无法注册新账号，如需注册，建议使用其它号码即可。造成不便，敬请谅解！"));
            list.add(new HelpDetailBean("Q：是否被推荐注册成为会员就可享受“VIP优享价”？","A：不论您是什么级别的会员，只要推荐别人注册，被注册人注册时都将是“VIP会员”，在购买商品时享受“VIP优享价”。"));
        }else if (type==3){
            helpdetails_title.setText("其他问题");
            list.add(new HelpDetailBean("Q：正品问题？","A：GBF承诺所售商品均为正品，支付验货，请您放心购买。"));
            list.add(new HelpDetailBean("Q：商品质量有问题？","A：GBF支持7天无理由退换货服务（注明不支持退换货商品除外），如您购买的商品出现问题可进行退货处理。GBF所有出售商品均为正品，请您放心，若有其它疑问，请与GBF人工客服联系。"));
            list.add(new HelpDetailBean("Q：商品价格高？","A：GBF出售的商品都是直接通过品牌代理或者厂家直供，省掉中间流通环节，且是100%的正品，性价比非常高。"));
            list.add(new HelpDetailBean("Q：相同商品不同时间价格不同？","A：因为品牌代理或厂商可能会不定期推出营销活动，因此不同批次、不同时间段的销售价格可能会有变动，我们会说尽力为GBF会员提供更优惠的价格。"));
            list.add(new HelpDetailBean("Q：会员体系？","A：GBF会员体系分二类，分别是“普通会员”和“VIP会员”。直接注册即为普通会员，通过别人推荐注册即成为VIP会员。"));
            list.add(new HelpDetailBean("Q：在使用GBF线上平台出现BUG问题怎么回事？","A：GBF线上平台包括APP客户端和PC网站二个版本，可能在上线运营时还未做到最佳状态，给您带来的使用不便请多包含，我们将根据您的回馈不断推出更新和优化版本，请及时保持更新，谢谢。"));
            list.add(new HelpDetailBean("Q：建议反馈？","A：GBF珍重您的每一个意见和建议，具体可以直接和我们的人工客服反馈信息，您的理解与支持将是我们成为的最佳动力。"));
        }
    }
    /**
     * Ends this activity. It takes a View parameter so it fits the signature of a view click
     * handler.
     */
    public void onClickBack(View view){
        finish();
    }
    public void onResume() {
        super.onResume();
        // Page timing is recorded under the label "SplashScreen". onPause ends the same label, so
        // the two strings must stay identical for the start and end to match.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
