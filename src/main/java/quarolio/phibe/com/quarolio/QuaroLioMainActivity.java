/*
 * Estimates a bra size from three tape measurements and shows it with two sister sizes. Whole
 * inches come from three text fields and fractions of an inch from three spinners. onItemSelected
 * stores each spinner's choice in a field, so calculations read the latest selection. A calculate
 * click runs validEntries first, and only when it passes are calculateSize and updateViews called;
 * otherwise showError marks the fields at fault. calculateSize returns null while no sizing model
 * has been reported, and a refresh click resets the fields, spinners and error marks.
 */
package quarolio.phibe.com.quarolio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

public class QuaroLioMainActivity extends ActionBarActivity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "QuaroLioMainActivity";

    /**
     * Text of the sizing model spinner; calculateSize switches on the exact strings "UK" and "US",
     * and null means no selection has been reported yet.
     */
    private String model;
    private String unit;
    /**
     * Fractions of an inch parsed by stringFractionToFloat from the spinners; they start at 0 and
     * are added to the whole inches typed in the matching field.
     */
    private float bustFraction, leaningBustFraction, underbustFraction;
    private EditText bustEditText, leaningBustEditText, underBustEditText;

    private TextView estimatedSizeTextView, sisterSizesTextView;
    private ScrollView scroll;

    /**
     * Kept as fields so onRefreshClicked can reset them to position 0.
     */
    Spinner bustInchesSpinner, leaningBustInchesSpinner, underbustInchesSpinner;

	  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	      Log.d(TAG, "################ QuaroLioMainActivity onCreate called.");
        setContentView(R.layout.bra_sizer_main_activity);


	      // The model spinner is only a local because its value lives in model. All four spinners
	      // share this activity as listener, so onItemSelected tells them apart by view id.
	      Spinner sizingModelSpinner = (Spinner) findViewById(R.id.sizing_model_spinner);
        sizingModelSpinner.setOnItemSelectedListener(this);
        bustInchesSpinner = (Spinner) findViewById(R.id.bust_spinner);
        bustInchesSpinner.setOnItemSelectedListener(this);
        leaningBustInchesSpinner = (Spinner) findViewById(R.id.leaning_bust_spinner);
        leaningBustInchesSpinner.setOnItemSelectedListener(this);
        underbustInchesSpinner = (Spinner) findViewById(R.id.underbust_spinner);
        underbustInchesSpinner.setOnItemSelectedListener(this);

        bustEditText = (EditText) findViewById(R.id.bust_input);
        leaningBustEditText = (EditText) findViewById(R.id.leaning_bust_input);
        underBustEditText = (EditText) findViewById(R.id.underbust_input);


        estimatedSizeTextView = (TextView) findViewById(R.id.estimated_size_result);
        sisterSizesTextView = (TextView) findViewById(R.id.sister_size_result);

        // Held for updateViews, which scrolls it down to bring the results into view.
        scroll = (ScrollView) findViewById(R.id.scroll);

    }

    @Override
    protected void onResume(){
        super.onResume();
        Log.d(TAG, "################ QuaroLioMainActivity onResume called.");
    }

    @Override
    protected void onPause(){
        super.onPause();
        Log.d(TAG, "################ QuaroLioMainActivity onResume called.");
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        Log.d(TAG, "################ QuaroLioMainActivity onResume called.");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bra_sizer_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the info screen, but control still falls through to the superclass, whose result
        // is returned for every item.
        if(id == R.id.action_info) {
            Intent infoIntent = new Intent(QuaroLioMainActivity.this, InfoActivity.class);
            startActivity(infoIntent);
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //Do nothing
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Log.d(TAG, "------------ onItemSelected: ");
        Log.d(TAG, "------------ spinner id: " + parent.getId() + "  id: " + id + "  item: " + parent.getItemAtPosition(position));
        Spinner spinner = (Spinner) parent;

        String item = parent.getItemAtPosition(position).toString();

        // Each branch overwrites one stored value; a selection from a spinner with any other id is
        // ignored.
        if(spinner.getId() == R.id.sizing_model_spinner){

            model = item;
            Log.d(TAG, "------------ Model selected: " + model);
        } else if(spinner.getId() == R.id.bust_spinner) {
            // For example, a selected "1/2" stores 0.5.
            bustFraction = stringFractionToFloat(item);
            Log.d(TAG, "------------ bustFraction: " + bustFraction);
        } else if(spinner.getId() == R.id.underbust_spinner) {
            underbustFraction = stringFractionToFloat(item);
            Log.d(TAG, "------------ underbustFraction: " + underbustFraction);

        } else if(spinner.getId() == R.id.leaning_bust_spinner) {
            leaningBustFraction = stringFractionToFloat(item);
            Log.d(TAG, "------------ leaningBustFraction: " + leaningBustFraction);
        }
    }


    private String[] calculateSize(){
        Log.d(TAG,"------------ Calculating Size ");

        // The index into this table is the rounded difference in inches between the averaged bust
        // and the underbust, so index 5 means a difference of about 5 inches.
        String[] ukCupSize = new String[27];
        ukCupSize[0]="AA";
        ukCupSize[1]="A";
        ukCupSize[2]="B";
        ukCupSize[3]="C";
        ukCupSize[4]="D";
        ukCupSize[5]="DD";
        ukCupSize[6]="E";
        ukCupSize[7]="F";
        ukCupSize[8]="FF";
        ukCupSize[9]="G";
        ukCupSize[10]="GG";
        ukCupSize[11]="H";
        ukCupSize[12]="HH";
        ukCupSize[13]="J";
        ukCupSize[14]="JJ";
        ukCupSize[15]="K";
        ukCupSize[16]="KK";
        ukCupSize[17]="L";
        ukCupSize[18]="LL";
        ukCupSize[19]="M";
        ukCupSize[20]="MM";
        ukCupSize[21]="N";
        ukCupSize[22]="NN";
        ukCupSize[23]="O";
        ukCupSize[24]="OO";
        ukCupSize[25]="P";
        ukCupSize[26]="PP";


        // The US table matches the UK one up to D, then uses combined labels for 5 to 7 and single
        // letters after that, so both tables hold 27 entries and share the same index meaning.
        String[] usCupSize = new String[27];
        usCupSize[0]="AA";
        usCupSize[1]="A";
        usCupSize[2]="B";
        usCupSize[3]="C";
        usCupSize[4]="D";
        //E = DD
        usCupSize[5]="DD/E";
        usCupSize[6]="DDD/F";
        usCupSize[7]="DDDD/G";

        usCupSize[8]="H";

        //Letters I to Z
        for (int i= 9; i<27; i++)
            usCupSize[i]=""+(char) (i+64);

        String[] cupSize = null;



        // Without a model no table is chosen and null is returned; onCalculateClicked then leaves
        // the result views as they were.
        if (model == null){
             return null;
        } else {

            switch (model){
                case "UK": //UK
                    cupSize= ukCupSize;
                    break;
                case "US": //US
                    cupSize= usCupSize;
                    break;
            }

        }

        float bust_value, leaning_bust_value, underbust_value;

        // Each value is the typed whole inches plus the spinner fraction, e.g. "34" with 0.25
        // gives 34.25. A blank or non-numeric field stops parsing and returns null; validEntries
        // normally rejects such input before this call.
        try {
            bust_value = Integer.parseInt(bustEditText.getText().toString()) + bustFraction;
            Log.d(TAG, "------------ Bust without fraction : " + bustEditText.getText() );
            Log.d(TAG, "------------ Bust with fraction : " + bust_value);

            leaning_bust_value = Integer.parseInt(leaningBustEditText.getText().toString()) + leaningBustFraction;
            Log.d(TAG, "------------ leaning bust without fraction : " + leaningBustEditText.getText() );
            Log.d(TAG, "------------ leaning bust with fraction : " + leaning_bust_value);

            underbust_value = Integer.parseInt(underBustEditText.getText().toString()) + underbustFraction;
            Log.d(TAG, "------------ underbust without fraction : " + underBustEditText.getText() );
            Log.d(TAG, "------------ underbust with fraction : " + underbust_value);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }

        //Take the mid value of the bust measurments
        float tempDiff = ((bust_value + leaning_bust_value) / 2) - underbust_value;
        int difference = Math.round(tempDiff);
        Log.d(TAG, "------------ Difference is: " + tempDiff);
        Log.d(TAG, "------------ Rounded difference is: " + difference);
        // This lookup happens before the guarded one below, so difference must already lie in
        // 0..26 here; validEntries caps the cup difference at 26.
        Log.d(TAG, "------------ cup size: " + cupSize[difference]);

        //Underbust calculation
        int band = Math.round(underbust_value);
        //Check if it is an odd number
        boolean isOdd = ((band & 1) == 1);
        if(isOdd){
            Log.d(TAG, "------------ Underbust is an odd number decrement");
            band--;
        }

        Log.d(TAG, "------------ Underbust: " + band );

        //Figure out sister sizes
        String cup = "";
        String upSister = "";
        String downSister = "";
        // A lookup past either end of the table leaves its string as "": a difference of 0 has no
        // down sister, and a difference of 26 has no up sister.
        try {
            // The down lookup comes last, so if it throws, cup and upSister are already set.
            cup = cupSize[difference];
            if (difference + 1 < cupSize.length)
                upSister = cupSize[difference + 1];
            downSister = cupSize[difference-1];
        }catch(Exception e){
            e.printStackTrace();
        }
        //Construct the result
        String estimatedSize = band+cup;
        // A sister size trades band for cup: two band sizes smaller with the next cup up, or two
        // larger with the next cup down. Continuing the example, UK 32DD gives "30E  34D". The
        // smaller band is left out when band is 26 or less, so it never goes below 26.
        String upSisterSize = band> 26 ? (band-2) + upSister : "";
        String downSisterSize= "  "+ (band+2) + downSister;
        String sisterSizes = upSisterSize + downSisterSize;

        // Element 0 is the estimated size and element 1 the sister sizes text; updateViews reads
        // them in that order.
        String[] result = new String[]{estimatedSize,sisterSizes};

        return result;

    }


    /**
     * Clears inputs, results and error marks only when the refresh button is the source.
     */
    public void onRefreshClicked(View view){

        if(view.getId() == R.id.refresh_button){
            //Clear user entries
            bustEditText.setText("");
            leaningBustEditText.setText("");
            underBustEditText.setText("");

            //Clear calculated fields
            sisterSizesTextView.setText("");
            estimatedSizeTextView.setText("");

            // If a spinner is not already at position 0, the change reaches onItemSelected, which
            // replaces that spinner's stored fraction.
            bustInchesSpinner.setSelection(0);
            leaningBustInchesSpinner.setSelection(0);
            underbustInchesSpinner.setSelection(0);

            clearError();
        }

    }

    /**
     * Called after a successful validation and on refresh, so stale marks from showError do not
     * stay on the fields.
     */
    private void clearError() {
        bustEditText.setError(null);
        leaningBustEditText.setError(null);
        underBustEditText.setError(null);
    }

    /**
     * Results update only when validation passes and calculateSize yields a value; error marks are
     * cleared even when it returns null.
     */
    public void onCalculateClicked(View view){
        Log.d(TAG, "------------ Model selected: " + model);
        if(view.getId() == R.id.calculate_button){

            if(validEntries()){
                Log.d(TAG, "------------ Has valid entries");
                String [] size = calculateSize();
                clearError();
                if (size != null)
                    updateViews(size);
            } else {
                showError();
            }
        }
    }

    /**
     * size must hold at least two elements, as built by calculateSize.
     */
    private void updateViews(String[] size){
        estimatedSizeTextView.setText(size[0]);
        sisterSizesTextView.setText(size[1]);
        //Scroll down
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Checks run in three independent groups, bust, underbust and leaning bust, so several fields
     * can be marked at once. The first two groups can both mark the underbust field, and the later
     * message replaces the earlier one. Every match also requests focus, so focus ends on the last
     * field marked in that order.
     */
    private void showError(){
        Log.d(TAG, "------------ showError()");
        int bust_int, leaning_bust_int, underbust_int;
        String bust_value="", leaning_bust_value="", underbust_value="";
        // Each field is parsed on its own, and an empty or unparsable one counts as 0, as in
        // validEntries, so the checks below still mark the field at fault.
        bust_value = bustEditText.getText().toString();
        leaning_bust_value = leaningBustEditText.getText().toString();
        underbust_value = underBustEditText.getText().toString();

        bust_int = parseInches(bust_value);
        leaning_bust_int = parseInches(leaning_bust_value);
        underbust_int = parseInches(underbust_value);


        //Check Bust standing
        if(bust_value.trim().isEmpty()){
            bustEditText.requestFocus();
            bustEditText.setError("Required entry value");
        }else if(bust_value.length() < 2) {
            bustEditText.requestFocus();
            bustEditText.setError("Invalid entry");
        }else if(bust_int < underbust_int){
            underBustEditText.requestFocus();
            underBustEditText.setError("Underbust value cannot be greater than bust value.");
        }else if(bust_int == underbust_int){
            underBustEditText.requestFocus();
            underBustEditText.setError("Underbust value cannot be same as bust value.");
        }else if((bust_int - underbust_int) > 26 || cupDifference(bust_int, leaning_bust_int, underbust_int) > 26){
            underBustEditText.requestFocus();
            underBustEditText.setError("Difference between underbust and bust value is too large");
        }

        //Check Underbust
        if(underbust_value.trim().isEmpty()){
            underBustEditText.requestFocus();
            underBustEditText.setError("Required entry value");
        } else if(underbust_int < 26) {
            underBustEditText.requestFocus();
            underBustEditText.setError("Underbust value cannot be less than 26.");
        } else if(underbust_int > 60) {
            underBustEditText.requestFocus();
            underBustEditText.setError("Underbust value cannot be greater than 60.");
        } else if(underbust_int >= leaning_bust_int) {
            underBustEditText.requestFocus();
            underBustEditText.setError(" Underbust value cannot be greater that bust value taken while leaning over.");
        } else if (underbust_int == leaning_bust_int ) {
            underBustEditText.requestFocus();
            underBustEditText.setError("Underbust value cannot be the same as  bust value taken while leaning over.");
        }


        //Check leaning_bust
        if (leaning_bust_value.trim().isEmpty()) {
            leaningBustEditText.requestFocus();
            leaningBustEditText.setError("Required entry value");
        } else if (leaning_bust_int < 26) {
            leaningBustEditText.requestFocus();
            leaningBustEditText.setError("Value cannot be less than 26.");
        } else if (leaning_bust_int> 80) {
            leaningBustEditText.requestFocus();
            leaningBustEditText.setError("Value seems a bit large.");
        } else if(leaning_bust_int <= bust_int){
            leaningBustEditText.requestFocus();
            leaningBustEditText.setError("Bust value taken while leaning over must be greater than bust value taken while standing");
        }
    }

    /**
     * Returns 0 for empty or non-numeric text, so a bad field fails the range checks instead of
     * throwing.
     */
    private int parseInches(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The cup index that calculateSize rounds from these inches and the spinner fractions. */
    private int cupDifference(int bust, int leaningBust, int underbust) {
        // Example: bust 36, leaning 38 and underbust 32, with a bust fraction of 0.5 and the other
        // fractions 0, give (36.5+38)/2-32 = 5.25, which rounds to 5.
        return Math.round((bust + bustFraction + leaningBust + leaningBustFraction) / 2 - underbust - underbustFraction);
    }

    /**
     * Valid means underbust is from 26 to 60, leaning bust is from 26 to 80, underbust < bust <
     * leaning bust, bust minus underbust is at most 26, and so is the cup difference that
     * calculateSize rounds from the average of bust and leaning bust with their fractions. Empty or
     * unparsable text leaves a value at 0, which fails these checks.
     */
    private boolean validEntries(){

        String bust_value="", underbust_value="", leaning_bust_value="";
        int bust_int=0, underbust_int=0, leaning_bust_int=0;
        // Parsing runs bust, underbust, leaning bust in that order and stops at the first failure,
        // so fields after a bad one also stay 0 even when their text is numeric.
        try {
            bust_value = bustEditText.getText().toString();
            underbust_value = underBustEditText.getText().toString();
            leaning_bust_value = leaningBustEditText.getText().toString();

            bust_int = Integer.parseInt(bust_value);
            underbust_int = Integer.parseInt(underbust_value);
            leaning_bust_int = Integer.parseInt(leaning_bust_value);

        }catch (NullPointerException | NumberFormatException e){
            //Unparsed values stay 0 and fail the checks below
        }

        boolean isValidEntry = false;

        //Validate underbust
        //Is there a value,
        //  at least 26 inches,
        //  at most 60 inches,
        //  less than bust measurments taken standing and leaning,
        if(underbust_value != null && underbust_value.length() > 0 &&
                !underbust_value.trim().isEmpty() &&
                underbust_int >= 26 &&
                underbust_int <= 60 &&
                leaning_bust_value.length() > 0 &&
                !leaning_bust_value.trim().isEmpty() &&
                leaning_bust_int >= 26 &&
                leaning_bust_int <= 80 &&
                (bust_int - underbust_int) <= 26 &&
                cupDifference(bust_int, leaning_bust_int, underbust_int) <= 26 &&
                bust_value != null && bust_value.length() > 0 &&
                !bust_value.trim().isEmpty() &&
                bust_int > underbust_int &&
                leaning_bust_int > bust_int){
            isValidEntry = true;
        }

            return isValidEntry;

    }



    /**
     * Turns a spinner label "a/b" into a divided by b, e.g. "3/4" gives 0.75; the exact label "0"
     * skips parsing and returns 0.
     */
    private float stringFractionToFloat(String fractionString) {

        float s1=0;
        float s2=0;
	      float num = 0.0f;

        if(!fractionString.equals("0")) {
            // Text without a slash leaves s with one element, so reading s[1] throws and s2 stays
            // 0.
            String[] s = fractionString.split("/");

	          try {
		          s1 = Float.parseFloat(s[0]);
		          s2 = Float.parseFloat(s[1]);
	          }
	          catch(IndexOutOfBoundsException | NumberFormatException iobNFE)
	          {
		          //Format exception!!
	          }

	          // A zero or negative part, including one left at 0 by a failed parse, returns 0,
	          // which also avoids dividing by zero.
	          if(s2 <= 0.0f || s1 <= 0.0f)
		          return 0.0f;


            num = s1/s2;
        }
        	return num;
    }
}
