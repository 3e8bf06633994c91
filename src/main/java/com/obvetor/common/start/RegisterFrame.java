/*
 * Builds a registration form of labelled text boxes, validates it on accept, and then uses two
 * background threads to talk to a license server. The first thread asks whether the email is
 * already registered. If it is not, the second posts the full customer record to create a user.
 * Every result is posted back to the UI thread through the owning RegisterActivity, which shows
 * errors, progress dialogs and the final credentials. setActivity must be called before accept or
 * any box click, because all feedback goes through that field. Country and region choices arrive
 * later through setCountryRegionSelected and are kept in fields that the create request reads.
 */
package com.obvetor.common.start;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvetor.common.Utils;
import com.obvetor.common.components.forms.FormCheckBox;
import com.obvetor.common.entities.Country;
import com.obvetor.common.entities.CountryRegion;
import com.obvetor.common.enums.RegisterIds;
import com.obvetor.common.i18n.MsgCloud;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.common.session.CloudLicenseRequest;
import com.obvetor.common.types.LicenseType;
import com.obvetor.common.utils.LanguageUtils;
import com.obvetor.hiobot.config.RelativeLayoutForm;
import com.obvetor.hioscreen.popups.FormComboBox;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form view whose controls are created once in the constructor, each under a RegisterIds value,
 * and later read back by that same id through getComboBoxValue and getCheckBoxValue.
 */
public class RegisterFrame extends RelativeLayoutForm {

    /**
     * Receives every dialog, keyboard request and final result; it stays null until setActivity
     * runs, so accept or a box click before then throws NullPointerException.
     */
    private RegisterActivity activity;
    /**
     * Set only by setCountryRegionSelected; areValuesValid refuses to continue while it is null,
     * and createDemo sends its ISO alpha-3 code.
     */
    private Country selectedCountry;
    /**
     * May stay null even with a country chosen, in which case an empty string is sent as the
     * region.
     */
    private CountryRegion selectedRegion;
    /**
     * True from the start of the email check until the server answers or the request fails; accept
     * returns early while it is set, so repeated taps do not start parallel checks.
     */
    private boolean isChekingEmail;

    public RegisterFrame(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Builds all labels and boxes now, so every id used by the other methods exists once the
        // view is constructed.
        createContent();
    }

    private void createContent() {
        addLabel(0, 50, 20, MsgCloud.getMessage("registerAccount"), 500, FontType.BEBAS, 36, 0xff70a965);
        // Usable width in unscaled units, less a 180 margin; with screenWidth 1280 and scale 1.0
        // this gives 1100.
        int width = (int) (ScreenHelper.screenWidth / ScreenHelper.getScale() - 180.0);
        // Column widths leave a gap between columns; if getScaled(10) returns 10 and width is
        // 1100, three columns get (1100-20)/3 = 360 and two columns get (1100-10)/2 = 545.
        int labelWidthThreeColumns = (width - ScreenHelper.getScaled(10)*2)/3;
        int lableWidthTwoColumns = (width - ScreenHelper.getScaled(10))/2;
        // Left margin; in every row the label sits at y and its box at y2 = y + 28, and each new
        // row starts 90 units below the last.
        int x = 90;
        int y = 70;
        int y2 = 98;
        addLabel(RegisterIds.NAME_LABEL.value(), x, y, MsgCloud.getMessage("Name"), labelWidthThreeColumns * 2);
        FormComboBox nameComboBox = addComboBox(RegisterIds.NAME_TEXTBOX.value(), x, y2, labelWidthThreeColumns * 2);
        // Text boxes have their image cleared; the country and region boxes below keep theirs,
        // since clicking them opens a picker instead of the keyboard.
        nameComboBox.setImage(null);

        addLabel(RegisterIds.NIF_LABEL.value(), x + labelWidthThreeColumns * 2 + 10, y, MsgCloud.getMessage("FiscalId"), labelWidthThreeColumns);
        FormComboBox nifComboBox = addComboBox(RegisterIds.NIF_TEXTBOX.value(), x + labelWidthThreeColumns * 2 + 10, y2, labelWidthThreeColumns);
        nifComboBox.setImage(null);

        y = 160;
        y2 = 188;
        addLabel(RegisterIds.FISCAL_LABEL.value(), x, y, MsgCloud.getMessage("tradename2"), lableWidthTwoColumns);
        FormComboBox fiscalComboBox = addComboBox(RegisterIds.FISCAL_TEXTBOX.value(), x, y2, lableWidthTwoColumns);
        fiscalComboBox.setImage(null);

        addLabel(RegisterIds.ADDRESS_LABEL.value(), x + lableWidthTwoColumns + 10, y, MsgCloud.getMessage("Address"), lableWidthTwoColumns);
        FormComboBox addressComboBox = addComboBox(RegisterIds.ADDRESS_TEXTBOX.value(), x + lableWidthTwoColumns + 10, y2, lableWidthTwoColumns);
        addressComboBox.setImage(null);

        y = 250;
        y2 = 278;
        addLabel(RegisterIds.CITY_LABEL.value(), x, y, MsgCloud.getMessage("city"), labelWidthThreeColumns);
        FormComboBox cityComboBox = addComboBox(RegisterIds.CITY_TEXTBOX.value(), x, y2, labelWidthThreeColumns);
        cityComboBox.setImage(null);

        addLabel(RegisterIds.POSTAL_LABEL.value(), x + labelWidthThreeColumns + 10, y, MsgCloud.getMessage("postalCode"), labelWidthThreeColumns);
        FormComboBox postalComboBox = addComboBox(RegisterIds.POSTAL_TEXTBOX.value(), x + labelWidthThreeColumns + 10, y2, labelWidthThreeColumns);
        postalComboBox.setImage(null);

        addLabel(RegisterIds.PROVINCE_LABEL.value(), x + labelWidthThreeColumns * 2 + 20, y, MsgCloud.getMessage("cityState"), labelWidthThreeColumns);
        FormComboBox provinceComboBox = addComboBox(RegisterIds.PROVINCE_TEXTBOX.value(), x + labelWidthThreeColumns * 2 + 20, y2, labelWidthThreeColumns);
        provinceComboBox.setImage(null);

        y = 340;
        y2 = 368;
        addLabel(RegisterIds.PHONE_LABEL.value(), x, y, MsgCloud.getMessage("phone"), labelWidthThreeColumns);
        FormComboBox phoneComboBox = addComboBox(RegisterIds.PHONE_TEXTBOX.value(), x, y2, labelWidthThreeColumns);
        phoneComboBox.setImage(null);

        addLabel(RegisterIds.MAIL_LABEL.value(), x + labelWidthThreeColumns + 10, y, MsgCloud.getMessage("email"), labelWidthThreeColumns);
        FormComboBox mailComboBox = addComboBox(RegisterIds.MAIL_TEXTBOX.value(), x + labelWidthThreeColumns + 10, y2, labelWidthThreeColumns);
        mailComboBox.setImage(null);

        addLabel(RegisterIds.SERIALNUMBER_LABEL.value(), x + labelWidthThreeColumns * 2 + 20, y, MsgCloud.getMessage("serialNumber"), labelWidthThreeColumns);
        FormComboBox serialNumberComboBox = addComboBox(RegisterIds.SERIALNUMBER_TEXTBOX.value(), x + labelWidthThreeColumns * 2 + 20, y2, labelWidthThreeColumns);
        serialNumberComboBox.setImage(null);

        y = 430;
        y2 = 458;
        addLabel(RegisterIds.PASSWORD_LABEL.value(), x, y, MsgCloud.getMessage("passcode"), lableWidthTwoColumns);
        FormComboBox passwordComboBox = addComboBox(RegisterIds.PASSWORD_TEXTBOX.value(), x, y2, lableWidthTwoColumns);
        passwordComboBox.setImage(null);
        // Both password boxes use password mode, and onComboClick opens their keyboard with the
        // last argument set to true.
        passwordComboBox.setPasswordMode(true);

        addLabel(RegisterIds.CONFIRM_PASSWORD_LABEL.value(), x + lableWidthTwoColumns + 10, y, MsgCloud.getMessage("confirmPasscode"), lableWidthTwoColumns);
        FormComboBox confirmPasswordComboBox = addComboBox(RegisterIds.CONFIRM_PASSWORD_TEXTBOX.value(), x + lableWidthTwoColumns + 10, y2, lableWidthTwoColumns);
        confirmPasswordComboBox.setImage(null);
        confirmPasswordComboBox.setPasswordMode(true);

        y = 520;
        y2 = 548;
        addLabel(RegisterIds.COUNTRY_LABEL.value(), x, y, MsgCloud.getMessage("country"), lableWidthTwoColumns);
        addComboBox(RegisterIds.COUNTRY_TEXTBOX.value(), x, y2, lableWidthTwoColumns);

        addLabel(RegisterIds.REGION_LABEL.value(), x + lableWidthTwoColumns + 10, y, MsgCloud.getMessage("region"), lableWidthTwoColumns);
        addComboBox(RegisterIds.REGION_TEXTBOX.value(), x + lableWidthTwoColumns + 10, y2, lableWidthTwoColumns);

        y = 610;
        y2 = 638;
        addLabel(RegisterIds.PROMOTIONAL_LABEL.value(), x, y, MsgCloud.getMessage("promotionalCode"), lableWidthTwoColumns);
        FormComboBox promotionalComboBox = addComboBox(RegisterIds.PROMOTIONAL_TEXTBOX.value(), x, y2, lableWidthTwoColumns);
        promotionalComboBox.setImage(null);

        // The demo check box is created unchecked and hidden, and its value is only used to choose
        // the progress message in createDemo.
        FormCheckBox checkDemo = addCheckBox(RegisterIds.DEMO.value(), x + lableWidthTwoColumns + 10, y2, MsgCloud.getMessage("demoVersion"), lableWidthTwoColumns);
        setCheckBoxValue(RegisterIds.DEMO.value(), false);
        checkDemo.setVisibility(GONE);
    }

    public void setActivity(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the password checks first, then the field checks, then the server email check; each
     * stage runs only if the one before it passed, and at most one error message is shown per
     * call.
     */
    public void accept() {
        if (isChekingEmail) return;
        if (isPasswordValid()) {
            if (areValuesValid()) checkEmailExists();
        }
    }

    /**
     * The two passwords must match exactly, with no trimming, before Utils.isPasswordValid applies
     * its rule to the first one.
     */
    private boolean isPasswordValid() {
        if (!getComboBoxValue(RegisterIds.PASSWORD_TEXTBOX.value()).equals(getComboBoxValue(RegisterIds.CONFIRM_PASSWORD_TEXTBOX.value()))) {
            activity.showException(MsgCloud.getMessage("passwordMustMatch"));
            return false;
        }

        if (!Utils.isPasswordValid(getComboBoxValue(RegisterIds.PASSWORD_TEXTBOX.value()), true, true, false, 8, 0)) {
            activity.showException(MsgCloud.getMessage("InvalidPassword"));
            return false;
        }

        return true;
    }

    /**
     * Hides the keyboard, then checks fields in a fixed order and stops at the first failure.
     * Postal code and region are not required. The emptiness tests compare with "" exactly, so a
     * value of spaces passes; only the email is trimmed.
     */
    private boolean areValuesValid() {
        hideKeyboard();

        if (getComboBoxValue(RegisterIds.NAME_TEXTBOX.value()).equals("")) {
            activity.showException(MsgCloud.getMessage("CustomerMustHaveName"));
            return false;
        }

        if (getComboBoxValue(RegisterIds.FISCAL_TEXTBOX.value()).equals("")) {
            activity.showException(MsgCloud.getMessage("MustEnterName"));
            return false;
        }

        if (getComboBoxValue(RegisterIds.NIF_TEXTBOX.value()).equals("")) {
            activity.showException(MsgCloud.getMessage("FiscalIdNotValid"));
            return false;
        }

        if (getComboBoxValue(RegisterIds.PHONE_TEXTBOX.value()).equals("")) {
            activity.showException(MsgCloud.getMessage("EnterPhone"));
            return false;
        }

        if (!isValidEmail(getComboBoxValue(RegisterIds.MAIL_TEXTBOX.value()).trim())) {
            activity.showException(MsgCloud.getMessage("IncorrectEmail"));
            return false;
        }

        if (getComboBoxValue(RegisterIds.ADDRESS_TEXTBOX.value()).equals("")) {
            activity.showException(MsgCloud.getMessage("InvalidAddress"));
            return false;
        }

        if (getComboBoxValue(RegisterIds.PROVINCE_TEXTBOX.value()).equals("")) {
            activity.showException(MsgCloud.getMessage("WrongProvince"));
            return false;
        }

        if (getComboBoxValue(RegisterIds.CITY_TEXTBOX.value()).equals("")) {
            activity.showException(MsgCloud.getMessage("InvalidCity"));
            return false;
        }

        if (selectedCountry == null) {
            activity.showException(MsgCloud.getMessage("UnknowCountry"));
            return false;
        }

        if (getComboBoxValue(RegisterIds.SERIALNUMBER_TEXTBOX.value()).equals("")) {
            activity.showException(MsgCloud.getMessage("InvalidSerialNumber"));
            return false;
        }

        if (getComboBoxValue(RegisterIds.PROMOTIONAL_TEXTBOX.value()).equals("")) {
            activity.showException(MsgCloud.getMessage("InvalidPromotionalCode"));
            return false;
        }

        if (getComboBoxValue(RegisterIds.PASSWORD_TEXTBOX.value()).equals("")) {
            activity.showException(MsgCloud.getMessage("passwordRequired"));
            return false;
        }

        if (getComboBoxValue(RegisterIds.CONFIRM_PASSWORD_TEXTBOX.value()).equals("")) {
            activity.showException(MsgCloud.getMessage("passwordConfirmRequired"));
            return false;
        }

        return true;
    }

    public boolean isValidEmail(String value) {
        return (value.indexOf("@") > 0) && (value.lastIndexOf(".") > value.indexOf("@") + 1) && !value.endsWith(".") && (value.split("@").length == 2);
    }

    /**
     * Sets the busy flag and shows progress on the UI thread, then does the network call on a new
     * thread, because Android does not allow network access on the main thread.
     */
    private void checkEmailExists() {
        isChekingEmail = true;
        activity.showProgressDialog(MsgCloud.getMessage("waitPlease"), String.format("%s...", MsgCloud.getMessage("checkingEmail")));
        Thread t = new Thread() {
            @Override
            public void run() {
                // JSONObject.quote escapes the untrimmed email into a JSON string literal, so
                // quotes or backslashes in it cannot break the request body.
                String requestString = "{\"Email\":" + JSONObject.quote(getComboBoxValue(RegisterIds.MAIL_TEXTBOX.value())) + "}";
                JSONObject result;
                try {
                    result = CloudLicenseRequest.sendJsonPost("https://license-server.example/CloudServerAgentJSON/services/cloudweb/checkCustomerEmail", requestString);
                    // Only the exact string "true" counts as taken; any other value, including
                    // "false", goes on to creation. A missing key throws JSONException, which is
                    // handled below.
                    String response = result.getString("response");
                    // Cleared on the worker thread before the UI callback, so accept works again
                    // as soon as the server has answered.
                    isChekingEmail = false;
                    // Dialogs and views must be touched on the UI thread, so the decision is
                    // posted there with runOnUiThread.
                    activity.runOnUiThread(() -> {
                        if (response.equals("true")) {
                            activity.showException(MsgCloud.getMessage("CannotUseExistingEmail"));
                        }
                        else {
                            createDemo();
                        }
                    });

                } catch (IOException | JSONException e) {
                    // A network or parse failure also clears the flag, so the user can retry, and
                    // the exception message is shown on the UI thread.
                    isChekingEmail = false;
                    activity.runOnUiThread(() -> activity.showException(e.getMessage()));
                }
            }
        };

        t.start();
    }

    /**
     * Sends every form value in one JSON object to the create endpoint on a worker thread. An
     * empty errorMessage at the end means success; in that case finishRegister receives the email
     * and password that the server returned.
     */
    private void createDemo() {
        String progressMessage;
        progressMessage = getCheckBoxValue(RegisterIds.DEMO.value()) ? MsgCloud.getMessage("GeneratingDemo") : MsgCloud.getMessage("GeneratingUser");
        activity.showProgressDialog(progressMessage, MsgCloud.getMessage("WaitPlease"));
        Thread t = new Thread() {
            @Override
            public void run() {
                JSONObject result;
                String errorMessage = "";
                String email = "";
                String pass = "";
                // Read once before the request is built; it falls back to an empty string when no
                // region is selected.
                String regionId = (selectedRegion != null ? String.valueOf(selectedRegion.regionId) : "");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", getComboBoxValue(RegisterIds.NAME_TEXTBOX.value()));
                    jsonObject.put("fiscalName", getComboBoxValue(RegisterIds.FISCAL_TEXTBOX.value()));
                    jsonObject.put("nif", getComboBoxValue(RegisterIds.NIF_TEXTBOX.value()));
                    jsonObject.put("mail", getComboBoxValue(RegisterIds.MAIL_TEXTBOX.value()).trim());
                    jsonObject.put("phone", getComboBoxValue(RegisterIds.PHONE_TEXTBOX.value()));
                    jsonObject.put("city", getComboBoxValue(RegisterIds.CITY_TEXTBOX.value()));
                    jsonObject.put("cp", getComboBoxValue(RegisterIds.POSTAL_TEXTBOX.value()));
                    jsonObject.put("address", getComboBoxValue(RegisterIds.ADDRESS_TEXTBOX.value()));
                    jsonObject.put("province", getComboBoxValue(RegisterIds.PROVINCE_TEXTBOX.value()));
                    // selectedCountry is non-null here on the accept path, because areValuesValid
                    // rejects a missing country before checkEmailExists and createDemo run.
                    jsonObject.put("country", selectedCountry.getISOCodeAlpha3());
                    jsonObject.put("region", regionId);
                    jsonObject.put("cpromo", getComboBoxValue(RegisterIds.PROMOTIONAL_TEXTBOX.value()));
                    jsonObject.put("language", LanguageUtils.getLanguageIsoCode(MsgCloud.getLanguageId()));
                    // Fixed values: isDemo is always false whatever the check box says, custTypeId
                    // is -1, and posTypeId comes from the LicenseType code.
                    jsonObject.put("isDemo", false);
                    jsonObject.put("custTypeId", -1);
                    jsonObject.put("posTypeId", LicenseType.getCodeFromLicenseType(LicenseType.HIOBOT));
                    jsonObject.put("serial", getComboBoxValue(RegisterIds.SERIALNUMBER_TEXTBOX.value()));
                    jsonObject.put("posPassword", getComboBoxValue(RegisterIds.PASSWORD_TEXTBOX.value()));
                    String body = jsonObject.toString();
                    result = CloudLicenseRequest.sendJsonPost("https://license-server.example/CloudServerAgentJSON/services/cloudweb/createNewCustomerBusinessType", body);
                    // A serverError object takes priority; its message is used when present,
                    // otherwise the localized "Error" text followed by its code.
                    if (result.has("serverError")) {
                        if (result.getJSONObject("serverError").has("message")) {
                            errorMessage = result.getJSONObject("serverError").getString("message");
                        }
                        else {
                            String code = result.getJSONObject("serverError").getString("code");
                            errorMessage = MsgCloud.getMessage("Error") + " " + code;
                        }
                    }
                    else {
                        // If the reply has neither serverError nor response, email and pass stay
                        // empty, errorMessage stays empty too, and finishRegister is called with
                        // two empty strings.
                        if (result.has("response")) {
                            email = result.getJSONObject("response").getString("email");
                            pass = result.getJSONObject("response").getString("pass");
                        }
                    }
                } catch (JSONException | IOException e) {
                    // Network and JSON failures both become the error message shown to the user.
                    errorMessage = e.getMessage();
                } finally {
                    // The finally block runs on every path, so the progress dialog is always
                    // hidden. The values are copied into effectively final locals because the
                    // lambda cannot capture the reassigned variables.
                    String finalErrorMessage = errorMessage;
                    String finalEmail = email;
                    String finalPassword = pass;
                    activity.runOnUiThread(() -> {
                        activity.hideProgressDialog();
                        if (!finalErrorMessage.equals(""))
                            activity.showException(finalErrorMessage);
                        else
                            activity.finishRegister(finalEmail, finalPassword);
                    });
                }
            }
        };

        t.start();
    }

    /**
     * Applies a picker result: the extras carry isCountryMode, an int "code" and, for regions, a
     * "name". deleteSelection clears instead of sets. A null intent or missing extras leaves
     * everything as it was.
     */
    public void setCountryRegionSelected(Intent dataIntent, boolean deleteSelection) {
        if (dataIntent == null || dataIntent.getExtras() == null) return;
        boolean isCountryMode = dataIntent.getExtras().getBoolean("isCountryMode");
        if (isCountryMode) {
            if (!deleteSelection) {
                selectedCountry = Country.getCountryById(dataIntent.getExtras().getInt("code"));
                setComboBoxValue(RegisterIds.COUNTRY_TEXTBOX.value(), selectedCountry != null ? selectedCountry.getCountryNameTranslated() : "");
                if (selectedCountry != null) {
                    List<CountryRegion> countryRegions = CountryRegion.getCountryRegions(selectedCountry.getCountryId());
                    // Choosing a country preselects the first region in its list, or no region if
                    // the list is empty, replacing any region chosen before.
                    selectedRegion = (!countryRegions.isEmpty() ? countryRegions.get(0) : null);
                    setComboBoxValue(RegisterIds.REGION_TEXTBOX.value(), selectedRegion != null ? selectedRegion.regionName : "");
                }
            } else {
                // Clearing the country also clears the region, so no region is left belonging to a
                // country that is no longer selected.
                selectedCountry = null;
                setComboBoxValue(RegisterIds.COUNTRY_TEXTBOX.value(), "");
                selectedRegion = null;
                setComboBoxValue(RegisterIds.REGION_TEXTBOX.value(), "");
            }
        } else {
            if (!deleteSelection) {
                int regionId = dataIntent.getExtras().getInt("code");
                // Needs selectedCountry to be set; onComboClick only opens the region picker when
                // it is. If no region id matches, selectedRegion keeps its old value, and if
                // several match, the last one wins.
                List<CountryRegion> regions = CountryRegion.getCountryRegions(selectedCountry.getCountryId());
                for (CountryRegion region : regions) {
                    if (region.regionId == regionId)
                        selectedRegion = region;
                }

                // The box text comes from the intent's "name" extra, not from the matched region
                // object.
                setComboBoxValue(RegisterIds.REGION_TEXTBOX.value(), dataIntent.getExtras().getString("name"));
            } else {
                selectedRegion = null;
                setComboBoxValue(RegisterIds.REGION_TEXTBOX.value(), "");
            }
        }
    }

    /**
     * Maps the clicked box back to its RegisterIds entry and ignores unknown ids. Text boxes open
     * keyboard input titled with their label's current text and prefilled with the current value.
     * The country box opens the picker in country mode with 0, and the region box opens it with
     * the chosen country's id.
     */
    @Override
    public void onComboClick(Object sender, int index) {
        FormComboBox comboBox = (FormComboBox) sender;
        RegisterIds id = RegisterIds.getByValue(comboBox.getId());
        if (id == null) return;
        switch (id) {
            case NAME_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.NAME_LABEL.value())).getText().toString(),
                        comboBox.getValue(), false);
                break;
            case PHONE_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.PHONE_LABEL.value())).getText().toString(),
                        comboBox.getValue(), false);
                break;
            case MAIL_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.MAIL_LABEL.value())).getText().toString(),
                        comboBox.getValue(), false);
                break;
            case CITY_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.CITY_LABEL.value())).getText().toString(),
                        comboBox.getValue(), false);
                break;
            case POSTAL_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.POSTAL_LABEL.value())).getText().toString(),
                        comboBox.getValue(), false);
                break;
            case PROMOTIONAL_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.PROMOTIONAL_LABEL.value())).getText().toString(),
                        comboBox.getValue(), false);
                break;
            case FISCAL_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.FISCAL_LABEL.value())).getText().toString(),
                        comboBox.getValue(), false);
                break;
            case NIF_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.NIF_LABEL.value())).getText().toString(),
                        comboBox.getValue(), false);
                break;
            case ADDRESS_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.ADDRESS_LABEL.value())).getText().toString(),
                        comboBox.getValue(), false);
                break;
            case PROVINCE_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.PROVINCE_LABEL.value())).getText().toString(),
                        comboBox.getValue(), false);
                break;
            case SERIALNUMBER_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.SERIALNUMBER_LABEL.value())).getText().toString(),
                        comboBox.getValue(), false);
                break;
            case PASSWORD_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.PASSWORD_LABEL.value())).getText().toString(),
                        comboBox.getValue(), true);
                break;
            case CONFIRM_PASSWORD_TEXTBOX:
                activity.showKeyboardInput(comboBox.getId(),
                        ((TextView)getViewById(RegisterIds.CONFIRM_PASSWORD_LABEL.value())).getText().toString(),
                        comboBox.getValue(), true);
                break;
            case COUNTRY_TEXTBOX:
                activity.showCountryRegion(true, 0);
                break;
            case REGION_TEXTBOX:
                // Without a country there are no regions to list, so the click does nothing.
                if (selectedCountry == null) return;
                activity.showCountryRegion(false, selectedCountry.getCountryId());
                break;
        }
    }
}
