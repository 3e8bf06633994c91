package com.obvetor.hiobot.popups;

/**
 * One entry of an OptionsPopup: its id, the caption shown, the object returned on selection and,
 * in multiple mode, whether it is checked. The mode is the popup's when the option was added.
 */
public class PopupOption {

    private final OptionsPopup.Mode mode;
    private int id;
    private String caption;
    private Object dataContext;
    public boolean isChecked;

    public PopupOption(OptionsPopup.Mode mode) {
        this.mode = mode;
    }

    public OptionsPopup.Mode getMode() {
        return mode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Object getDataContext() {
        return dataContext;
    }

    public void setDataContext(Object dataContext) {
        this.dataContext = dataContext;
    }
}
