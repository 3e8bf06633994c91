/*
 * Lets the user pick either a country or a region of a country from a paged list that can be
 * filtered by name, and returns the choice to the caller. In onCreate, the caller's "countryMode"
 * extra decides which list is loaded, and "countryId" selects the regions. The full list is loaded
 * once. filterRegisters then builds a filtered copy of it, and refreshDataSource clears the page
 * viewer and feeds it that copy from index 0. The filter text is typed in a keyboard activity, and
 * its reply comes back through onActivityResult. Picking an item returns its code, name and mode,
 * while the close menu returns a cancelled result.
 */
package com.obvetor.common.activity.countryregion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvetor.common.components.pageViewer.CachedPageViewer;
import com.obvetor.common.components.pagedselection.CachedPagedSelectionActivity;
import com.obvetor.common.components.pagedselection.MainMenuPagedSelection;
import com.obvetor.common.components.pagedselection.PagedSelectionSummary;
import com.obvetor.common.components.summary.SummaryEventType;
import com.obvetor.common.components.title.TitleView;
import com.obvetor.common.entities.Country;
import com.obvetor.common.entities.CountryRegion;
import com.obvetor.common.i18n.MsgCloud;

import java.util.ArrayList;
import java.util.List;

public class CountryRegionListActivity extends CachedPagedSelectionActivity {
    // region Fields
    private final int FILTER_NAME_ACTIVITY = 100;

    private List<Country> countries;
    private List<Country> filteredCountries;
    private List<CountryRegion> regions;
    private List<CountryRegion> filteredRegions;


    /**
     * Country mode is the default; it changes only when the launching intent carries extras.
     */
    private boolean isCountryMode = true;
    // endregion Fields

    // region On...
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageViewer.setPageSize(pageViewer.getRowCount(), 10);
        mainMenu.configure(MainMenuPagedSelection.MenuPagedSelectionMode.CLOSE);

        Intent intent = getIntent();
        // The lists are loaded only when the launching intent carries extras.
        if(intent.getExtras() != null) {
            isCountryMode = intent.getExtras().getBoolean("countryMode");
            if(isCountryMode) {
                summary.setTitle(MsgCloud.getMessage("country").toUpperCase());
                countries = loadCountryList();
                // An empty filter copies the whole list, so the filtered list exists before
                // countriesLoaded reads its size.
                filterRegisters("");
                countriesLoaded(0);
            }
            else {
                summary.setTitle(MsgCloud.getMessage("cityState").toUpperCase());
                // A missing countryId extra is read as 0.
                regions = CountryRegion.getCountryRegions(intent.getIntExtra("countryId", 0));
                filterRegisters("");
                regionsLoaded(0);
            }
        }
    }
    // endregion On..

    // region Base Activity Methods
    private List<Country> loadCountryList() {
        // The listed countries come first in this fixed order, and the remaining enum values
        // follow in declaration order; the contains check keeps Spain, for example, from being
        // added a second time when values() reaches it.
        List<Country> list = new ArrayList<>();
        list.add(Country.Spain);
        list.add(Country.UnitedKingdom);
        list.add(Country.UnitedStates);
        list.add(Country.Greece);
        list.add(Country.Germany);
        list.add(Country.France);
        list.add(Country.Portugal);
        list.add(Country.Italy);
        list.add(Country.Netherlands);
        list.add(Country.Norway);
        list.add(Country.China);
        list.add(Country.Japan);
        list.add(Country.KoreaSouth);
        list.add(Country.Taiwan);

        for(Country country: Country.values()) {
            if(!list.contains(country))
                list.add(country);
        }
        return list;
    }

    @Override
    public CachedPageViewer createPageViewer() {
        // No attribute set is passed, so the viewer is configured entirely in code.
        return new CountryRegionPageViewer(this, null);
    }

    @Override
    protected void configureLayout() {
        super.configureLayout();
    }


    @Override
    public void initializeTitle(TitleView titleView) {

    }

    @Override
    public void initializeSummary(PagedSelectionSummary panelSummary) {
        panelSummary.addTextBox(FILTER_NAME_ACTIVITY, MsgCloud.getMessage("Name"), false);
    }

    @Override
    public void handleSummaryEvent(SummaryEventType eventType, int id, String value) {
        switch (eventType) {
            // Tapping the name box opens the alphabetic keyboard; the typed text arrives in
            // onActivityResult under FILTER_NAME_ACTIVITY.
            case textBoxSelected : {
                switch (id) {
                    case FILTER_NAME_ACTIVITY:
                        showAlfabeticKeyboard(FILTER_NAME_ACTIVITY, MsgCloud.getMessage("Name"));
                        break;
                }
                break;
            }
            case textBoxButtonClick : {
                switch (id) {
                    case FILTER_NAME_ACTIVITY:
                        // The text box button resets the filter to empty and reloads the full
                        // list.
                        filterRegisters("");
                        refreshDataSource();
                        break;
                }
                break;
            }
        }
    }
    // endregion Base Activity Methods

    // region Activity For Result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list is filtered again only when the keyboard returns RESULT_OK; cancelling the
        // keyboard leaves the current filter and list unchanged.
        if(requestCode == FILTER_NAME_ACTIVITY && resultCode == Activity.RESULT_OK) {
            String value = data.getStringExtra("value");
            summary.setTextBoxValue(FILTER_NAME_ACTIVITY, value);
            filterRegisters(value);
            refreshDataSource();
        }
    }
    // endregion Activity For Result

    // region Data Source
    protected void refreshDataSource() {
        // Clearing first and then loading from index 0 makes the viewer show the first page of the
        // newly filtered list.
        pageViewer.clear();
        handlePageLoadRequested(0, pageViewer.getItemsToLoadPerPage());
    }

    /**
     * endIndex is not used here; the whole filtered list is handed to the viewer, with its size as
     * the total count.
     */
    public void handlePageLoadRequested(int startIndex, int endIndex) {
        if (isCountryMode) {
            countriesLoaded(startIndex);
        } else {
            regionsLoaded(startIndex);
        }
    }

    public void countriesLoaded(int startIndex) {
        pageViewer.setDataSource(startIndex, filteredCountries.size(), filteredCountries);
    }

    public void regionsLoaded(int startIndex) {
        pageViewer.setDataSource(startIndex, filteredRegions.size(), filteredRegions);
    }

    // endregion Data Source

    // region Page Viewer Event Handling
    @Override
    public void handleItemSelectedEvent(Object sender, Object selectedItem, int selectedIndex) {
        // The mode is fixed in onCreate, so the items on display are of the type this cast
        // expects.
        if (isCountryMode){
            Country country = (Country)selectedItem;
            if(country != null)
                sendResult(country.getCountryId(), country.getCountryNameTranslated());
        } else {
            CountryRegion region = (CountryRegion)selectedItem;
            if(region != null)
                sendResult(region.regionId, region.regionName);
        }
    }
    // endregion Page Viewer Event Handling

    // region Local Methods

    private void sendResult(int id, String description){
        // The result always carries "code", "name" and "isCountryMode", so a single handler in the
        // caller can serve both modes.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("code", id);
        returnIntent.putExtra("name", description);
        returnIntent.putExtra("isCountryMode", isCountryMode);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Matching is a case-insensitive substring test: the filter "SPA" keeps a country whose
     * translated name is "Spain", because both sides are lower-cased before contains runs. Each
     * call builds a new list, so the source list is never changed.
     */
    private void filterRegisters(String nameFilter) {
        if (isCountryMode) {
            if(nameFilter.equals(""))
                filteredCountries = new ArrayList<>(countries);
            else {
                filteredCountries = new ArrayList<>();
                for (Country country : countries) {
                    if (country.getCountryNameTranslated().toLowerCase().contains(nameFilter.toLowerCase()))
                        filteredCountries.add(country);
                }
            }
        }
        else {
            if(nameFilter.equals(""))
                filteredRegions = new ArrayList<>(regions);
            else {
                filteredRegions = new ArrayList<>();
                for (CountryRegion region : regions) {
                    if (region.regionName.toLowerCase().contains(nameFilter.toLowerCase()))
                        filteredRegions.add(region);
                }
            }
        }
    }

    @Override
    public void onMenuSelected(Object sender, int menuId) {
        // 3 is the close menu option
        if (menuId == 3) {
            // Finishing with RESULT_CANCELED and an empty intent tells the caller that nothing was
            // picked; any other menu id is ignored.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
    }

    // endregion Local Methods
}
