/*
 * Shows the invoice for one job order: onCreate reads the service type and job order id from the
 * launching intent, sets the screen title, then fetches the invoice estimate with Retrofit. When
 * the response reports success, the invoice is stored in a field and populateInvoice fills the
 * views from it. The first invoice item fills the fixed header views, and later items plus the
 * gross and VAT lines are added as inflated rows. The loader stays up from the request until a
 * success, error or failure branch hides it.
 */
package com.ralneren.motoliteuser.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralneren.motoliteuser.R;
import com.ralneren.motoliteuser.models.ErrorObject;
import com.ralneren.motoliteuser.models.InvoiceEstimateObject;
import com.ralneren.motoliteuser.models.InvoiceEstimateResponse;
import com.ralneren.motoliteuser.utils.APIClient;
import com.ralneren.motoliteuser.utils.Globals;
import com.ralneren.motoliteuser.utils.JOUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewJOActivity extends AppCompatActivity {
    @BindView(R.id.batteryImage) ImageView batteryImage;
    @BindView(R.id.batteryLabel) TextView batteryLabel;
    @BindView(R.id.batteryPrice) TextView batteryPrice;
    @BindView(R.id.invoiceItems) LinearLayout invoiceItems;
    @BindView(R.id.txtTotalValue) TextView txtTotalValue;

    @BindString(R.string.title_battery_replacement) String titleBatteryReplacement;
    @BindString(R.string.title_tire_assistance) String titleTireAssistance;
    @BindString(R.string.title_overheating) String titleOverheating;
    @BindString(R.string.title_emergency_refuel) String titleEmergencyRefuel;

    @BindString(R.string.description_invoice_battery) String descBatteryReplacement;
    @BindString(R.string.description_invoice_tire) String descTireAssistance;
    @BindString(R.string.description_invoice_overheat) String descOverheatAssistance;
    @BindString(R.string.description_invoice_fuel) String descEmergencyRefuel;

    @BindString(R.string.http_generic_error) String httpGenericError;
    private JOUtils joService;

    private String serviceType;
    /**
     * Defaults to 0 when the intent carries no "joId" extra, and that value is still sent to the
     * server.
     */
    private int joId;

    private InvoiceEstimateObject invoice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_jo);
        // Fields marked with BindView and BindString are only filled here, so no code below this
        // call may read them first.
        ButterKnife.bind(this);
        setupActionBar();

        serviceType = getIntent().getStringExtra("serviceType");
        joId = getIntent().getIntExtra("joId", 0);
        // The title depends on serviceType and the bound title strings, so it has to run after
        // both the extra is read and the binding is done.
        setTitle(getServiceTitle());

        initialize();
    }

    /**
     * Picks a title by service type, e.g. "battery_swap" matches contains("battery") and gets the
     * battery title, "tire" gets the tire title, and any other value such as "jumpstart" also
     * falls back to the battery title.
     */
    private String getServiceTitle() {
        String result = "";
        if (serviceType.contains("battery")) {
            result = titleBatteryReplacement;
        } else if (serviceType.equals("tire")) {
            result = titleTireAssistance;
        } else if (serviceType.equals("overheat")) {
            result = titleOverheating;
        } else if (serviceType.equals("fuel")) {
            result = titleEmergencyRefuel;
        } else {
            result = titleBatteryReplacement;
        }

        return result;
    }

    @OnClick(R.id.closeBtn)
    public void close() {
        finish();
    }

    private void setupActionBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Paints the status bar with the primary colour; setStatusBarColor only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucency cleared, as on the two lines
        // above.
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    private void initialize() {
        // joService must exist before getInvoice runs, because getInvoice calls it straight away.
        joService = APIClient.getClient().create(JOUtils.class);
        getInvoice();
    }

    /**
     * Needs invoice to hold at least one item, since item 0 is read without a size check. Views
     * are only ever added to invoiceItems, never removed, so each extra call would append the rows
     * again.
     */
    private void populateInvoice() {
        Locale philippines = new Locale("en", "PH");
        // Formats amounts with the en-PH currency pattern, and the symbol is forced to ₱ on the
        // next lines, so a price of 1500 shows as ₱1,500.00.
        DecimalFormat formatter = (DecimalFormat)  NumberFormat.getCurrencyInstance(philippines);
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(philippines);
        symbols.setCurrencySymbol("₱");
        formatter.setDecimalFormatSymbols(symbols);

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Log.d("TEST", "The service type is "+ serviceType);
        // Only battery jobs show a product image, loaded from item 0 and cached on disk; every
        // other type hides the image view entirely.
        if (serviceType.contains("battery")) {
            if (invoice.getItems().get(0).getImageUrl() != null) {
                Glide.with(this)
                        .load(invoice.getItems().get(0).getImageUrl())
                        .apply(options)
                        .into(batteryImage);
            }
        } else {
            batteryImage.setVisibility(View.GONE);
        }

        String labelFrom = "";
        // Unlike the title, an unknown service type leaves an empty prefix here, so the label
        // shows only the item title.
        if (serviceType.contains("battery")) {
            labelFrom = "Battery Replacement:\n";
        } else if (serviceType.equals("tire")) {
            labelFrom = "Flat Tire Assistance:\n";
        } else if (serviceType.equals("overheat")) {
            labelFrom = "Overheating Assistance:\n";
        } else if (serviceType.equals("fuel")) {
            labelFrom = "Emergency Refuel:\n";
        }
        batteryLabel.setText(labelFrom+ invoice.getItems().get(0).getTitle());
        batteryPrice.setText(formatter.format(invoice.getItems().get(0).getPrice()));

        // add more items
        if (invoice.getItems().size() > 1) {
            // Starts at 1 because item 0 is already shown in the header views; each later item
            // gets its own row with its title and formatted price.
            for(int i=1;i<invoice.getItems().size();i++) {
                ConstraintLayout row = (ConstraintLayout)getLayoutInflater().inflate(R.layout.row_invoice, null);
                TextView invoiceTitle = row.findViewById(R.id.invoiceTitle);
                TextView invoiceValue = row.findViewById(R.id.invoiceValue);
                View divider = row.findViewById(R.id.divider1);
                invoiceTitle.setText(invoice.getItems().get(i).getTitle());
                invoiceValue.setText(formatter.format(invoice.getItems().get(i).getPrice()));
                this.invoiceItems.addView(row);
            }
        }

        // add net price
        ConstraintLayout net = (ConstraintLayout)getLayoutInflater().inflate(R.layout.row_invoice, null);
        TextView invoiceTitle = net.findViewById(R.id.invoiceTitle);
        TextView invoiceValue = net.findViewById(R.id.invoiceValue);
        invoiceTitle.setText("Gross Sales");
        // The "Gross Sales" line takes the VAT-exclusive amount from the server, and the VAT and
        // total below are also server values, not sums worked out here.
        invoiceValue.setText(formatter.format(invoice.getVat_ex_price()));
        this.invoiceItems.addView(net);

        // add vat
        ConstraintLayout vat = (ConstraintLayout)getLayoutInflater().inflate(R.layout.row_invoice, null);
        TextView vatTitle = vat.findViewById(R.id.invoiceTitle);
        TextView vatValue = vat.findViewById(R.id.invoiceValue);
        View vatDivider = vat.findViewById(R.id.divider1);
        vatTitle.setText("VAT 12%");
        vatValue.setText(formatter.format(invoice.getVat()));
        // The divider is hidden on the VAT row, the last row added to the list.
        vatDivider.setVisibility(View.GONE);
        this.invoiceItems.addView(vat);

        txtTotalValue.setText(formatter.format(invoice.getTotalPrice()));
    }

    private void getInvoice() {
        Globals app = (Globals) getApplication();
        String token = app.getSessionId();

        Call<InvoiceEstimateResponse> call = joService.getJOInvoice(token, this.joId);
        // The loader is shown before the request is enqueued and is hidden in each branch below
        // that handles a result.
        app.displayLoader(ViewJOActivity.this, "Loading ...");
        call.enqueue(new Callback<InvoiceEstimateResponse>() {
            @Override
            public void onResponse(Call<InvoiceEstimateResponse> call, Response<InvoiceEstimateResponse> response) {
                if (response.body() != null) {
                    ErrorObject error = response.body().getError();
                    String status = error.status;
                    String message = error.message;

                    // Only the exact strings "success" and "error" are handled; the invoice is
                    // stored before populateInvoice reads it.
                    if (status.equals("success")) {
                        app.hideLoader();
                        invoice = response.body().data;
                        populateInvoice();
                    } else if (status.equals("error")) {
                        app.hideLoader();
                        app.displayError(ViewJOActivity.this, message);
                    }
                } else {
                    app.hideLoader();
                    app.displayError(ViewJOActivity.this, "Something went wrong, please try again.");
                }
            }

            @Override
            public void onFailure(Call<InvoiceEstimateResponse> call, Throwable t) {
                // Runs when the request could not complete, for example no connection or a
                // response that could not be parsed, and shows the generic HTTP error string.
                call.cancel();
                app.hideLoader();
                app.displayError(ViewJOActivity.this, httpGenericError);
            }
        });
    }
}
