/*
 * Handles a pick in the payment-carrier list. It records the choice on the activity and closes the
 * carrier dialog. It then either starts an in-app purchase through the activity's BillingManager,
 * or builds and shows a card-payment dialog. The card dialog's buttons call the activity's
 * payWithCard and dismissDialog, and its fields are stored on the activity. All state is kept on
 * the activity rather than in this listener.
 */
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

        // Positions other than 0 and 1 leave selectedCarrier unchanged, so the branch below
        // follows the previous choice.
        switch (position){
                case 0:
                    this.activity.selectedCarrier=0;
                    break;
                case 1:
                    this.activity.selectedCarrier=1;
                    break;
        }

        this.activity.carrierDialog.dialog.dismiss();

        // Carrier 0 is the in-app billing path; the product id is the package name that
        // CipherHelper returns.
        if(this.activity.selectedCarrier == 0){

            this.activity.purchaseAllowed = false;
            BillingManager billingManager = this.activity.billingHelper;
            String sku = this.activity.cipher.getPackageName();
            billingManager.purchaseFlowActive = false;
            // The flow is built up front so it can either run immediately or be handed to the
            // connection callback.
            PurchaseFlowRunnable purchaseFlow = new PurchaseFlowRunnable(billingManager, sku, "inapp", null);
            // Run now when the billing service is connected, otherwise after connecting
            if (billingManager.billingReady) {
                purchaseFlow.run();
            } else {
                billingManager.startServiceConnection(purchaseFlow);
            }

        }else{

            // A new DialogBuilder replaces any earlier card dialog on the activity each time this
            // branch runs.
            this.activity.cardDialog = new DialogBuilder(this.activity);
            this.activity.cardDialog.setCustomView(R.layout.paystack_card_payment_layout);
            // Not cancelable, so back presses and taps outside do not close it; only the negative
            // button's MainActivity.dismissDialog does.
            this.activity.cardDialog.dialog.setCancelable(false);
            this.activity.cardDialog.setPositiveButton(this.activity.getString(R.string.purchase_request_button_text), (DialogBuilder.ButtonClickListener) (dialog, textLayout, actionText) -> {
                        activity.payWithCard(dialog, textLayout, actionText);
                    });
            this.activity.cardDialog.setNegativeButton(this.activity.getString(R.string.cancel), (DialogBuilder.ButtonClickListener) (dialog, textLayout, actionText) -> {
                                MainActivity.dismissDialog(dialog, textLayout, actionText);
                    });

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
            // content.
            this.activity.cardDialog.dialog.getWindow().setLayout(-1, -2);
            this.activity.cardDialog.setMessageAppearance(R.style.DialogActionText);
            this.activity.cardDialog.setActionBackgroundColor(R.color.activation_dialog_action_layout_background);

            this.activity.cardDialog.findLinearLayout(DialogBuilder.positiveLayoutId())
                    .setBackgroundResource(R.drawable.activation_dialog_button);


            this.activity.cardDialog.findLinearLayout(DialogBuilder.negativeLayoutId())
                    .setBackgroundResource(R.drawable.activation_dialog_button);


            this.activity.cardDialog.dialog.show();

            // The CVV and expiry fields are kept on the activity so its handlers can read them
            // after this method returns.
            this.activity.cvvInput = (AppCompatEditText) this.activity.cardDialog.findView(R.id.edit_card_cvv);
            this.activity.expiryInput = (AppCompatEditText) this.activity.cardDialog.findView(R.id.edit_expiry_date);
            this.activity.expiryInput.addTextChangedListener(new ExpiryDateTextWatcher(this.activity, this.activity.expiryInput, this.activity.cvvInput));
            this.activity.creditCardForm = (CreditCardForm) this.activity.cardDialog.findView(R.id.edit_card_form);
            // The form reports each validity change to the activity, which decides which empty
            // field receives focus.
            this.activity.creditCardForm.setOnCardValidCallback(valid -> activity.focusEmptyCardField(valid));
        }



    }
}
