package com.teamdev.jexplorer;

/**
 * This interface is used to provide native dialog showing capabilities to the Browser.
 */
public interface DialogHandler {
    /**
     * The button sets use the low bits, the icons use 0x10-0x40 and the default buttons use
     * 0x100-0x200. These ranges do not overlap, so one style value can hold one of each.
     */
    int OK = 0x00000000;
    int OKCANCEL = 0x00000001;
    int ABORTRETRYIGNORE = 0x00000002;
    int YESNOCANCEL = 0x00000003;
    int YESNO = 0x00000004;
    int RETRYCANCEL = 0x00000005;
    int ICONHAND = 0x00000010;
    int ICONQUESTION = 0x00000020;
    int ICONEXCLAMATION = 0x00000030;
    int ICONASTERISK = 0x00000040;
    int ICONSTOP = ICONHAND;
    int ICONERROR = ICONHAND;
    int ICONWARNING = ICONEXCLAMATION;
    int ICONINFORMATION = ICONASTERISK;
    int DEFBUTTON1 = 0x00000000;
    int DEFBUTTON2 = 0x00000100;
    int DEFBUTTON3 = 0x00000200;
    /**
     * These are the button codes showDialog returns, numbered from 1 separately from the style
     * flags above.
     */
    int IDOK = 1;
    int IDCANCEL = 2;
    int IDABORT = 3;
    int IDRETRY = 4;
    int IDIGNORE = 5;
    int IDYES = 6;
    int IDNO = 7;
    int IDCLOSE = 8;
    int IDHELP = 9;

    /**
     * This method is invoked when a dialog is opened.
     *
     * @param text  the dialog's text.
     * @param title the dialogs title.
     * @param style the dialog's style. Can be one of:
     *              OK, OKCANCEL, ABORTRETRYIGNORE, YESNOCANCEL, YESNO, RETRYCANCEL.
     * @return the code of pressed button.
     */
    int showDialog(String text, String title, int style);
}
