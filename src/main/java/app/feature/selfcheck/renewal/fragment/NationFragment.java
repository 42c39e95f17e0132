/*
 * Shows every ISO country as a multiple-choice list and pre-checks the codes passed in. On the
 * next button it joins the checked codes and their display names into two parallel "|"-separated
 * strings. The codes and names arrays share indices with the list rows, so row i, codes[i] and
 * names[i] always describe the same country. For type 0 the strings go to RenewalInsertActivity
 * and the flow moves on. Otherwise updateVisitNation posts them, and only an "S" status stores
 * them in AppPreferences and closes the host.
 */
package app.feature.selfcheck.renewal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenvavel.corona.R;
import com.fenvavel.corona.kotlin.utils.AppPreferences;
import com.fenvavel.corona.network.kotlin.NetworkManager;
import com.fenvavel.corona.network.kotlin.RenewalRequestInterface;
import com.fenvavel.corona.network.kotlin.RenewalResponseData;
import com.fenvavel.corona.renewal.activity.RenewalInsertActivity;
import com.fenvavel.corona.renewal.base.BaseActivity;
import com.fenvavel.corona.renewal.util.VersionInfoProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The visited nations (ISO codes and names joined by "|"). Type 0: registration step 1. Type 1: the edit
 * screen, which sends the new list and closes with RESULT_OK. Arg "nation": the codes chosen so far.
 */
public final class NationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renewal_nation, container, false);
        final ListView nationList = view.findViewById(R.id.list_nation);
        // The rows are built in this array's order, so a row position is also an index into codes
        // and names. Reordering or filtering one array alone would break the pre-check and the
        // joining below.
        final String[] codes = Locale.getISOCountries();
        final String[] names = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // A Locale with an empty language and only a country gives that country's name in the
            // device's default language, so the list follows the phone's language.
            names[i] = new Locale("", codes[i]).getDisplayCountry();
        }
        // Multiple choice lets several rows stay checked, and getCheckedItemPositions in the click
        // handler depends on a choice mode being set.
        nationList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        nationList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
        Bundle args = getArguments();
        // Missing arguments or a missing "type" key fall back to 0, the registration path.
        final int type = args != null ? args.getInt("type", 0) : 0;
        String nation = args != null ? args.getString("nation") : null;
        if (nation != null) {
            List<String> codeList = Arrays.asList(codes);
            // The pipe is escaped because split takes a regular expression. An unescaped "|"
            // matches the empty string and would split between every character. For example,
            // "KR|US" gives "KR" and "US".
            for (String code : nation.split("\\|")) {
                int index = codeList.indexOf(code);
                // Codes not found in the current ISO list are skipped, so stale or blank entries
                // just leave rows unchecked.
                if (index >= 0) {
                    nationList.setItemChecked(index, true);
                }
            }
        }
        view.findViewById(R.id.btn_nation_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder visitNations = new StringBuilder();
                StringBuilder visitNationsName = new StringBuilder();
                // Positions that were never checked read as false from this array.
                SparseBooleanArray checked = nationList.getCheckedItemPositions();
                // Walking positions in list order means the output follows the order of codes, not
                // the order the user tapped.
                for (int i = 0; i < codes.length; i++) {
                    if (checked.get(i)) {
                        // A separator goes before every entry except the first, so picks KR and US
                        // give "KR|US". No picks give two empty strings.
                        if (visitNations.length() > 0) {
                            visitNations.append('|');
                            visitNationsName.append('|');
                        }
                        visitNations.append(codes[i]);
                        visitNationsName.append(names[i]);
                    }
                }
                // This branch only hands the strings to the host and moves on. It sends and saves
                // nothing itself.
                if (type == 0) {
                    // The cast requires a RenewalInsertActivity host; any other host throws
                    // ClassCastException here.
                    RenewalInsertActivity activity = (RenewalInsertActivity) requireActivity();
                    activity.setVisitNations(visitNations.toString());
                    activity.setVisitNationsName(visitNationsName.toString());
                    activity.showStep(1);
                } else {
                    updateVisitNation(visitNations.toString(), visitNationsName.toString());
                }
            }
        });
        return view;
    }

    /**
     * Sends the new codes for the stored passport. Only after the server accepts them are both
     * strings saved and the host finished.
     */
    private void updateVisitNation(final String visitNations, final String visitNationsName) {
        // The host must extend BaseActivity, which supplies the loading and message dialog helpers
        // used in the callbacks.
        final BaseActivity activity = (BaseActivity) requireActivity();
        JSONObject json = new JSONObject();
        try {
            // PassportFragment stores this key Base64-encoded, and it is sent exactly as stored.
            json.put("psprnbr", AppPreferences.getString("passport"));
            json.put("visitNations", visitNations);
            json.put("phGb", "A");
            json.put("verInfo", new VersionInfoProvider(activity).create());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The loading view is shown just before enqueue, and every callback branch hides it again.
        activity.showLoading();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        NetworkManager.getRetrofitService(RenewalRequestInterface.class).updateVisitNation(body)
                .enqueue(new Callback<RenewalResponseData.BasicInfoResponseData>() {
                    @Override
                    public void onResponse(Call<RenewalResponseData.BasicInfoResponseData> call,
                                           Response<RenewalResponseData.BasicInfoResponseData> response) {
                        activity.hideLoading();
                        RenewalResponseData.BasicInfoResponseData data = response.body();
                        // Success needs a parsed body whose message status is exactly "S". An HTTP
                        // error gives a null body and goes to the dialog.
                        if (data != null && "S".equals(data.getMessage().getStatus())) {
                            // Preferences change only after acceptance, so a failed call leaves
                            // the saved list as it was.
                            AppPreferences.put("visitNations", visitNations);
                            AppPreferences.put("visitNationsName", visitNationsName);
                            activity.setResult(Activity.RESULT_OK, activity.getIntent());
                            activity.finish();
                        } else {
                            // A null body shows the generic text, and otherwise the server's own
                            // message is shown. The screen stays open for another try.
                            activity.showMessageDialog(activity.getString(R.string.renewal_text33),
                                    data != null ? data.getMessage().getMsg() : activity.getString(R.string.renewal_text218),
                                    activity.getString(R.string.renewal_text219), null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<RenewalResponseData.BasicInfoResponseData> call, Throwable t) {
                        // Network or conversion failures show the same generic text as a null
                        // body.
                        activity.hideLoading();
                        activity.showMessageDialog(activity.getString(R.string.renewal_text33),
                                activity.getString(R.string.renewal_text218), activity.getString(R.string.renewal_text219),
                                null, null);
                    }
                });
    }
}
