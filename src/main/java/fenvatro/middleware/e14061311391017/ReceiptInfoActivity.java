/*
 * Screen where the user confirms a shipping address, a payment method and one delivery option per
 * shop, then submits the order. onResume puts the submit button on the parent HostActivity's bar
 * and, until an address has been loaded, fetches the default address on a worker thread. The
 * handler's case 2 or -1 shows either the saved-address panel or the entry form, then calls
 * loadDelivery, whose result (case 3) builds one radio group per shop. Submit validates the input,
 * then a worker thread joins the chosen options into comma-separated fields and sends them. Worker
 * threads return results to the handler as message codes: 0 for a network error, 1 for the order
 * result, 2 for the address, 3 for delivery options and -1 for a failed address fetch.
 */
package fenvatro.middleware.e14061311391017;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenvatro.middleware.app.FenvatroApp;
import fenvatro.middleware.bean.AddressInfo;
import fenvatro.middleware.bean.FrightBean;
import fenvatro.middleware.bean.OrderInfo;
import fenvatro.middleware.bean.ReceiptInfo;
import fenvatro.middleware.util.HttpUtils;
import fenvatro.middleware.util.Parse;
import fenvatro.middleware.util.UnitUtils;
import fenvatro.middleware.util.UrlAddr;
import fenvatro.middleware.widget.CityDialog;
import fenvatro.middleware.widget.FixRadioGroup;
import fenvatro.middleware.widget.PaymentDialog;
import fenvatro.middleware.widget.RightButton;
import fenvatro.middleware.widget.WaitDialog;

import java.util.ArrayList;

/**
 * 提交订单的界面
 */
public class ReceiptInfoActivity extends Activity {

	/**
	 * Address sent with the order: either the parsed default address or a new empty object filled
	 * by the form and the city dialog; it stays null until handler case 2 or -1 runs.
	 */
	private AddressInfo addressInfo;

	/**
	 * One entry per shop; entry i matches child i of the delivery layout, whose second child is
	 * that shop's radio group.
	 */
	private ArrayList<FrightBean> frights;

	private RelativeLayout edit_address_layout, add_address_layout;
	private TextView edit_name_txt, edit_address_txt, edit_zip_txt;
	private Button change_address_btn;
	private EditText name_txt, mobile_txt, address_txt, zip_txt;
	private TextView area_txt,payment_txt;
	private EditText order_remarks_txt;
	private TextView goods_count_txt, goods_money_txt;
	private RightButton submit_btn;
	
	private CityDialog cityDialog;
	
	private Dialog address_dialog;
	private Dialog submit_dialog;
	
	/**
	 * hasLoadDefaultAddress stops onResume from reloading the address, hasDefaultAddress picks the
	 * panel and lets validate skip the form checks, and isThreadStarted keeps a second submit
	 * thread from starting while one is running.
	 */
	private boolean hasLoadDefaultAddress, isThreadStarted, hasDefaultAddress;
	
	/**
	 * Filled by validateAddressInfo from the form, except area, which the city dialog sets.
	 */
	private String name, mobile, address, area, zip;
	/**
	 * Stays null until the payment dialog is closed; validate refuses to submit while it is null.
	 */
	private String paymentMethod;
	
	private ReceiptInfo receiptInfo;
	private RelativeLayout area_layout,payment_layout;
	private LinearLayout delivery;
	
	/**
	 * Created in bindViews on the main thread; worker threads post their results to it.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receipt_info);
		
		// findViews must run first, because bindViews attaches listeners to the views it finds.
		findViews();
		bindViews();
	}

	private void findViews() {
		edit_address_layout = (RelativeLayout) findViewById(R.id.edit_address_layout);
		add_address_layout = (RelativeLayout) findViewById(R.id.add_address_layout);
		edit_name_txt = (TextView) findViewById(R.id.edit_name_txt);
		edit_address_txt = (TextView) findViewById(R.id.edit_address_txt);
		edit_zip_txt = (TextView) findViewById(R.id.edit_zip_txt);
		change_address_btn = (Button) findViewById(R.id.change_address_btn);
		
		name_txt = (EditText) findViewById(R.id.name_txt);
		mobile_txt = (EditText) findViewById(R.id.mobile_txt);
		address_txt = (EditText) findViewById(R.id.address_txt);
		area_txt = (TextView) findViewById(R.id.area_txt);
		area_layout=(RelativeLayout) findViewById(R.id.area_layout);
		delivery=(LinearLayout) findViewById(R.id.delivery);
		zip_txt = (EditText) findViewById(R.id.zip_txt);
		payment_txt=(TextView)findViewById(R.id.payment_txt);
		order_remarks_txt = (EditText) findViewById(R.id.order_remarks_txt);
		goods_count_txt = (TextView) findViewById(R.id.goods_count_txt);
		goods_money_txt = (TextView) findViewById(R.id.goods_money_txt);
		payment_layout=(RelativeLayout) findViewById(R.id.payment_layout);
		// The submit button is not part of the layout; onResume adds it to the host's bar and
		// onPause removes it.
		submit_btn = new RightButton(ReceiptInfoActivity.this, RightButton.TEXT);
		submit_btn.setText("提交");
		submit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (validate()) {
					submit();
				}
			}
		});
	}
	/**
	 * 校验收货信息、支付方式和快递方式
	 */
	private boolean validate() {
		boolean ret = false;
		
		// A saved default address skips the form checks; otherwise every form field must pass
		// before the payment and delivery checks run.
		if (hasDefaultAddress || validateAddressInfo()) {
			if (paymentMethod == null) {
				FenvatroApp.getInstance().ShowToast("请选择支付方式");
			} else if (frights == null || frights.size() <= 0) {
				FenvatroApp.getInstance().ShowToast("请选择快递方式");
			} else {
				boolean flag = true;
				// getCheckedRadioButtonId returns -1 when no option is checked, and the flag ANDs
				// the result over every shop, so with two shops and the second one unchecked the
				// method returns false.
				for (int i = 0; i < frights.size(); i++) {
					FixRadioGroup group = (FixRadioGroup) ((ViewGroup) delivery.getChildAt(i)).getChildAt(1);
					flag &= (group.getCheckedRadioButtonId() != -1);
				}
				if (!flag) {
					FenvatroApp.getInstance().ShowToast("请选择快递方式");
				} else {
					ret = true;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Checks the fields in order, focusing the first empty or invalid one, showing a toast and
	 * returning false.
	 */
	private boolean validateAddressInfo() {
		boolean ret = false;
		name = name_txt.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			name_txt.requestFocus();
			FenvatroApp.getInstance().ShowToast("收货人不能为空");
			return ret;
		}
		mobile = mobile_txt.getText().toString().trim();
		if(TextUtils.isEmpty(mobile)){
			mobile_txt.requestFocus();
			FenvatroApp.getInstance().ShowToast("手机号码不能为空");
			return ret;
		}
		// Allows exactly 11 digits with an optional leading 0, so "13800000000" and "013800000000"
		// pass but a 10-digit number fails.
		if(!mobile.matches("^0?\\d{11}$")){
			mobile_txt.requestFocus();
			FenvatroApp.getInstance().ShowToast("请填写正确的手机号码");
			return ret;
		}
		address = address_txt.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			address_txt.requestFocus();
			FenvatroApp.getInstance().ShowToast("详细地址不能为空");
			return ret;
		}
		// Area has no text field to read; it stays empty until the city dialog completes.
		if (TextUtils.isEmpty(area)) {
			FenvatroApp.getInstance().ShowToast("地区不能为空");
			return ret;
		}
		zip = zip_txt.getText().toString().trim();
		if (TextUtils.isEmpty(zip)) {
			zip_txt.requestFocus();
			FenvatroApp.getInstance().ShowToast("邮编不能为空");
			return ret;
		}
		// The province, city and area ids were already stored by the city dialog; only the text
		// fields are copied here.
		addressInfo.setName(name);
		addressInfo.setMobile(mobile);
		addressInfo.setAddress(address);
		addressInfo.setZip(zip);
		ret = true; 
		return ret;
	}

	private void submit() {
		// A wait dialog is shown on every click, but a new request thread starts only when none is
		// running.
		submit_dialog = new WaitDialog(ReceiptInfoActivity.this);
		submit_dialog.show();
		if (!isThreadStarted) {
			isThreadStarted = true;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					if (receiptInfo != null) {
						receiptInfo.setUserId(FenvatroApp.getInstance().getUser_2()
								.getId());
						receiptInfo.setAddressInfo(addressInfo);
						receiptInfo.setMessage(order_remarks_txt.getText().toString());
						receiptInfo.setPayment(paymentMethod);
						
						// Builds three parallel comma lists. For example, shops 5 and 9 give
						// shopids "5,9", with the chosen ship method and freight for each shop at
						// the same position.
						String shopids = "";
						String shipmethods = "";
						String freights = "";
						
						for (int i = 0; i < frights.size(); i++) {
							shopids += frights.get(i).shopid;
							FixRadioGroup group = (FixRadioGroup) ((ViewGroup) delivery.getChildAt(i)).getChildAt(1);
							// In case 3 each radio button's id was set to its index, so the
							// checked id indexes freightinfos directly.
							shipmethods += frights.get(i).freightinfos.get(group.getCheckedRadioButtonId()).shipmethod;
							freights += frights.get(i).freightinfos.get(group.getCheckedRadioButtonId()).freight;
							if (i != frights.size() - 1) {
								shopids += ",";
								shipmethods += ",";
								freights += ",";
							}
						}
						receiptInfo.setShopid(shopids);
						receiptInfo.setShipmethod(shipmethods);
						receiptInfo.setFreight(freights);
						
						// An empty response sends code 0, which shows a network-error toast;
						// otherwise the raw response goes to case 1 to be parsed.
						String data = HttpUtils.doGet(UrlAddr
								.submitReceiptInfo(receiptInfo));
						if (TextUtils.isEmpty(data)) {
							handler.sendEmptyMessage(0);
						} else {
							Message message = new Message();
							message.what = 1;
							message.obj = data;
							handler.sendMessage(message);
						}
					}
					submit_dialog.cancel();
					// Cleared after the request so that later submits can start a new thread.
					isThreadStarted = false;
				}
			}).start();
		}

	}

	private void bindViews() {
		// Order data arrives as the string extra "data". If parsing fails, receiptInfo stays null:
		// the totals are left blank, loadDelivery returns early and the submit thread sends
		// nothing.
		receiptInfo = Parse.ParseReceiptInfo(getIntent().getStringExtra("data"));
		if (receiptInfo != null) {
			int count = 0;
			// Count holds comma-separated quantities; they are summed and unparseable parts are
			// skipped, so "2,x,3" shows 5.
			for(String quantity : receiptInfo.getCount().split(",")) {
				try {
					count += Integer.parseInt(quantity);
				} catch (Exception e) {
				}
			}
			goods_count_txt.setText((count) + "件");
			goods_money_txt.setText("￥ " + receiptInfo.getPicAmount());
		}

		MyClickListener listener = new MyClickListener();
		area_layout.setOnClickListener(listener);
		payment_layout.setOnClickListener(listener);
		change_address_btn.setOnClickListener(listener);
		
		// Because the Handler is created on the main thread, handleMessage runs there, where the
		// views can be updated.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					FenvatroApp.getInstance().ShowToast(
							getString(R.string.net_error));
					break;
				case 1:
					OrderInfo orderInfo = Parse
							.ParseOrderInfo((String) msg.obj);
					if (orderInfo == null) {
						FenvatroApp.getInstance().ShowToast(
								getString(R.string.data_error));
					} else {
						// A message of 1 means the order was created, so the host opens the
						// confirmation page with the order id; any other value shows the server's
						// message text.
						if (orderInfo.getMsg() == 1) {
							((HostActivity) getParent())
							.startActivity("-32", "-32", orderInfo.getOrderid(),
									getString(R.string.order_confirm), null);
						}
						else {
							FenvatroApp.getInstance().ShowToast(orderInfo.getMsgbox());
						}
					}
					break;
				case 2:
					// 默认地址
					String data = (String) msg.obj;
					// If parsing gives no address, a new empty AddressInfo is used and the entry
					// form is shown.
					addressInfo = Parse.ParseDefaultAddress(data);
					if (addressInfo != null) {
						hasDefaultAddress = true;
						hasLoadDefaultAddress = true;
						changeAddressLayout();
						edit_name_txt.setText(addressInfo.getName() + " ( "
								+ addressInfo.getMobile() + " ) ");
						edit_address_txt.setText(addressInfo.getAddress());
						edit_zip_txt.setText(addressInfo.getZip());
					} else {
						hasDefaultAddress = false;
						hasLoadDefaultAddress = true;
						addressInfo = new AddressInfo();
						changeAddressLayout();
					}
					// Delivery options are requested only after the address step, both here and in
					// case -1.
					loadDelivery();
					break;
				case 3:
					String delivery = (String) msg.obj;
					frights = Parse.ParseDeliveryCompany(delivery);
					if (frights != null) {
						// Old groups are removed first, so reloading the options does not
						// duplicate them.
						ReceiptInfoActivity.this.delivery.removeAllViews();
						for (int i = 0; i < frights.size(); i++) {
							LinearLayout layout = new LinearLayout(
									ReceiptInfoActivity.this);
							layout.setOrientation(LinearLayout.VERTICAL);
							layout.setGravity(Gravity.CENTER_VERTICAL);
							layout.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));

							TextView shopdName = new TextView(ReceiptInfoActivity.this);
							shopdName.setTextSize(UnitUtils.sp2dp(ReceiptInfoActivity.this, 16));
							shopdName.setTextColor(getResources().getColor(R.color.user_list_text));
							shopdName.setText(frights.get(i).shopname+"：");
							shopdName.setGravity(Gravity.CENTER_VERTICAL);

							FixRadioGroup group = new FixRadioGroup(ReceiptInfoActivity.this);
							group.setBackgroundResource(R.drawable.item_single_bg);
							group.setPadding(10, 10, 10, 10);
							group.setOrientation(LinearLayout.HORIZONTAL);

							for (int k = 0; k < frights.get(i).freightinfos
									.size(); k++) {
								RadioButton button = new RadioButton(
										ReceiptInfoActivity.this);
								// Ids repeat across shops but are unique within a single group,
								// and submit relies on the id being the index k.
								button.setId(k);
								button.setTextSize(UnitUtils.sp2dp(ReceiptInfoActivity.this, 16));
								button.setTextColor(getResources().getColor(
										R.color.user_list_text));
								button.setBackgroundResource(R.drawable.goods_rb);
								// An empty ColorDrawable hides the radio circle, so the goods_rb
								// background shows the selected state.
								button.setButtonDrawable(new ColorDrawable());
								button.setGravity(Gravity.CENTER);
								button.setText(frights.get(i).freightinfos
										.get(k).shipmethod+ "￥"+ frights.get(i).freightinfos
										.get(k).freight);
								group.addView(button);
							}
							layout.addView(shopdName);
							layout.addView(group);

							ReceiptInfoActivity.this.delivery.addView(layout);
						}
					}
					break;
				// The address fetch failed: the existing address, or a new empty one, is kept and
				// the delivery options are still loaded.
				case -1:
					FenvatroApp.getInstance().ShowToast(
							getString(R.string.net_error));
					if(addressInfo == null){
						addressInfo = new AddressInfo();
					}
					changeAddressLayout();
					loadDelivery();
					break;
				default:
					break;
				}
			}
			
		};
	}

	private void loadDefualtAddress() {
		address_dialog = new WaitDialog(ReceiptInfoActivity.this);
		address_dialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String data = HttpUtils.doGet(UrlAddr
						.getDeaultAddress(FenvatroApp.getInstance().getUser_2()
								.getId()));
				// The wait dialog is cancelled before the result is posted.
				address_dialog.cancel();
				if (TextUtils.isEmpty(data)) {
					handler.sendEmptyMessage(-1);
				} else {
					Message message = new Message();
					message.what = 2;
					message.obj = data;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**
	 * Asks for delivery options for the goods ids and counts in receiptInfo; on failure only the
	 * network-error toast (code 0) appears and frights keeps its old value.
	 */
	private void loadDelivery() {
		// Without order data there are no goods to ask delivery options for.
		if (receiptInfo == null) {
			return;
		}
		address_dialog = new WaitDialog(ReceiptInfoActivity.this);
		address_dialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String data = HttpUtils.doGet(UrlAddr
						.getDeliveryInfo(receiptInfo.getPic_ids(),receiptInfo.getCount()));
				if (TextUtils.isEmpty(data)) {
					handler.sendEmptyMessage(0);
				} else {
					Message message = new Message();
					message.what = 3;
					message.obj = data;
					handler.sendMessage(message);
				}
				address_dialog.cancel();
			}
		}).start();
	}

	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.area_layout:
				showCityDialog();
				break;
			case R.id.payment_layout:
				selectedPayment();
				break;
			case R.id.change_address_btn:
				// Clearing the flag makes onResume reload the default address after the user
				// returns from the address manager.
				hasLoadDefaultAddress=false;
				((HostActivity) getParent()).startActivity("-33", "-33", "true",
						getString(R.string.address_manager), null);
				break;
			default:
				break;
			}
		}
		
	}

	private void changeAddressLayout() {
		// hasDefaultAddress picks which panel is shown: the saved-address panel or the entry form.
		if (hasDefaultAddress) {
			edit_address_layout.setVisibility(View.VISIBLE);
			add_address_layout.setVisibility(View.GONE);
		} else {
			edit_address_layout.setVisibility(View.GONE);
			add_address_layout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 显示城市dialog
	 */
	private void showCityDialog() {
		cityDialog = new CityDialog(ReceiptInfoActivity.this, R.style.dialog);
		cityDialog.show();
		cityDialog.setCompleteListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the area text and the province, city and area ids on addressInfo, which
				// must already exist.
				area = cityDialog.getAddress();
				area_txt.setText(area);
				addressInfo.setProvinceid(cityDialog.getProvinceId());
				addressInfo.setCityId(cityDialog.getCityid());
				addressInfo.setAreaId(cityDialog.getAreaId());
				cityDialog.cancel();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The submit button sits on the host's bar only while this screen is resumed.
		if (submit_btn != null && getParent() != null && getParent() instanceof HostActivity){
			((HostActivity) getParent()).addRightBtn(submit_btn);
		}
		// The first resume loads the address; later resumes skip the load unless change-address
		// cleared the flag.
		if (!hasLoadDefaultAddress) {
			loadDefualtAddress();
		}
	}
	
	/**
	 * 设置支付方式
	 */
	private void selectedPayment() {
		final PaymentDialog dialog = new PaymentDialog(ReceiptInfoActivity.this);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				// The dialog's value is stored whenever it closes, but the label changes only when
				// the value is non-empty.
				paymentMethod = dialog.getPayment_method();
				if(!TextUtils.isEmpty(paymentMethod)){
					payment_txt.setText(paymentMethod);
				}
			}
		});
		dialog.show();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume, so the button does not stay on the host's bar for other screens.
		if (submit_btn != null && getParent() != null && getParent() instanceof HostActivity){
			((HostActivity) getParent()).removeRightBtn(submit_btn);
		}
	}
	

}
