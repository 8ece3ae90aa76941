/*
 * Country rows come from lstFiltered, which starts as a copy of the full list and is replaced only
 * by publishResults. Typing runs CountryFilter.performFiltering, which builds a new match list
 * from lstCountry and hands it back in FilterResults. publishResults then swaps that list in and
 * refreshes the view. getView and getItem both index lstFiltered, so positions always refer to the
 * latest filter result.
 */
package torneno.corporate.mobile.prelogin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import torneno.corporate.mobile.R;
import torneno.corporate.mobile.common.Utils.FileLog;
import torneno.corporate.mobile.prelogin.entities.Country;

/**
 * Suggestion list for a country-code AutoCompleteTextView. Each row shows "name (+code)". Typed
 * text matches a country whose name contains it or whose code starts with it (a leading "+" is
 * ignored). Picking a row puts the bare code into the field.
 */
public class CountryAdapter extends BaseAdapter implements Filterable {

    private Context mContext;
    private int layoutRes;
    /**
     * The full list, never changed; the filter copies matches from it into lstFiltered.
     */
    private ArrayList<Country> lstCountry;
    /**
     * What the list currently shows; publishResults replaces it with a new list and never edits it
     * in place.
     */
    private ArrayList<Country> lstFiltered;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private CountryFilter countryFilter;

    public CountryAdapter(Context context, int layoutRes, ArrayList<Country> lstCountry) {
        this.mContext = context;
        this.layoutRes = layoutRes;
        // A null list becomes an empty one, so getCount and filtering work without null checks.
        this.lstCountry = lstCountry != null ? lstCountry : new ArrayList<Country>();
        // Before any filtering runs, every country is shown.
        this.lstFiltered = new ArrayList<>(this.lstCountry);
    }

    @Override
    public int getCount() {
        return lstFiltered.size();
    }

    @Override
    public Country getItem(int position) {
        return lstFiltered.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row's position, so the same country gets a different id after each
        // filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
            holder = new ViewHolder();
            holder.txtCountryLabel = (TextView) convertView.findViewById(R.id.txtCountryLabel);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the TextView lookup is done once per
            // inflated row.
            holder = (ViewHolder) convertView.getTag();
        }
        // If the label cannot be built, the error is logged and the row is returned with whatever
        // text it had before.
        try {
            Country country = getItem(position);
            holder.txtCountryLabel.setText(country.getName() + " (+" + country.getCode() + ")");
        } catch (Exception e) {
            FileLog.e(getClass().getName(), e);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (countryFilter == null) {
            countryFilter = new CountryFilter();
        }
        return countryFilter;
    }

    static class ViewHolder {
        TextView txtCountryLabel;
    }

    private class CountryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<Country> lstMatches = new ArrayList<>();
            // A null, empty or all-blank constraint shows the whole list.
            if (constraint == null || constraint.toString().trim().length() == 0) {
                lstMatches.addAll(lstCountry);
            } else {
                String text = constraint.toString().trim().toLowerCase(Locale.getDefault());
                // For "+9", text stays "+9", which matches no name, while code is "9", which
                // matches a code such as "91".
                String code = text.startsWith("+") ? text.substring(1) : text;
                for (Country country : lstCountry) {
                    // A null name becomes "", and "" never contains the non-empty text, so such a
                    // country can match only by code.
                    String name = country.getName() == null ? "" : country.getName().toLowerCase(Locale.getDefault());
                    String countryCode = country.getCode() == null ? "" : country.getCode();
                    // The length check matters for input "+" alone: code would be "", and without
                    // the check startsWith("") would match every country.
                    if (name.contains(text) || (code.length() > 0 && countryCode.startsWith(code))) {
                        lstMatches.add(country);
                    }
                }
            }
            results.values = lstMatches;
            results.count = lstMatches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Null values become an empty list, so getCount never reads null.
            lstFiltered = results.values != null ? (ArrayList<Country>) results.values : new ArrayList<Country>();
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                // With no matches the view is told its data is invalid rather than just changed.
                notifyDataSetInvalidated();
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The field holds the code itself, the value that is sent.
            if (resultValue instanceof Country) {
                return ((Country) resultValue).getCode();
            }
            // Any other object falls back to Filter's default string.
            return super.convertResultToString(resultValue);
        }
    }
}
