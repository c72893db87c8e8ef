package app.devotion.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatEditText;

import dalrano.creditcardentry.library.CreditCardForm;
import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.R;

public class PaymentTypeClickListener implements AdapterView.OnItemClickListener {

    public final MainActivity activity;
    public PaymentTypeClickListener(MainActivity activity){

        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position){
                case 0:
                    this.activity.paymentType=0;
                    break;
                case 1:
                    this.activity.paymentType=1;
                    break;
        }

        this.activity.paymentTypeDialog.dialog.dismiss();

        if(this.activity.paymentType == 0){

            this.activity.purchaseVerified = false;
            BillingManager billingManager = this.activity.billingManager;
            String sku = this.activity.cipherHelper.getPackageName();
            billingManager.purchaseHandled = false;
            PurchaseFlowRunnable purchaseFlow = new PurchaseFlowRunnable(billingManager, sku, "inapp", null);
            // Run now when the billing service is connected, otherwise after connecting
            if (billingManager.serviceConnected) {
                purchaseFlow.run();
            } else {
                billingManager.startServiceConnection(purchaseFlow);
            }

        }else{

            this.activity.paymentDialog = new DialogBuilder(this.activity);
            this.activity.paymentDialog.setCustomView(R.layout.paystack_card_payment_layout);
            this.activity.paymentDialog.dialog.setCancelable(false);
            this.activity.paymentDialog.setPositiveButton(this.activity.getString(R.string.purchase_request_button_text), (DialogBuilder.ButtonClickListener) (dialog, textLayout, actionText) -> {
                        activity.requestPurchase(dialog, textLayout, actionText);
                    });
            this.activity.paymentDialog.setNegativeButton(this.activity.getString(R.string.cancel), (DialogBuilder.ButtonClickListener) (dialog, textLayout, actionText) -> {
                                MainActivity.cancelPayment(dialog, textLayout, actionText);
                    });

            this.activity.paymentDialog.dialog.getWindow().setLayout(-1, -2);
            this.activity.paymentDialog.setMessageAppearance(R.style.DialogActionText);
            this.activity.paymentDialog.setActionBackgroundColor(R.color.activation_dialog_action_layout_background);

            this.activity.paymentDialog.findLinearLayout(DialogBuilder.positiveLayoutId())
                    .setBackgroundResource(R.drawable.activation_dialog_button);


            this.activity.paymentDialog.findLinearLayout(DialogBuilder.negativeLayoutId())
                    .setBackgroundResource(R.drawable.activation_dialog_button);


            this.activity.paymentDialog.dialog.show();

            this.activity.cardCvvEdit = (AppCompatEditText) this.activity.paymentDialog.findView(R.id.edit_card_cvv);
            this.activity.expiryDateEdit = (AppCompatEditText) this.activity.paymentDialog.findView(R.id.edit_expiry_date);
            this.activity.expiryDateEdit.addTextChangedListener(new ExpiryDateTextWatcher(this.activity, this.activity.expiryDateEdit, this.activity.cardCvvEdit));
            this.activity.cardForm = (CreditCardForm) this.activity.paymentDialog.findView(R.id.edit_card_form);
            this.activity.cardForm.setOnCardValidCallback(valid -> activity.onCardValid(valid));
        }



    }
}
