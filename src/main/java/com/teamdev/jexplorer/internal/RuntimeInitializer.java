package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.BrowserException;
import com.teamdev.jexplorer.ProductInfo;
import com.teamdev.jexplorer.Record;
import com.teamdev.jexplorer.TrialChecker;

import java.util.Calendar;
import java.util.Date;

/**
 * Runs the licence check before the browser runtime starts: the licence records, or where there
 * are none, the evaluation period counted from the first recorded use.
 */
public final class RuntimeInitializer {

    private static final RuntimeInitializer INSTANCE = new RuntimeInitializer();
    private static final int EVALUATION_DAYS = 30;

    /**
     * The product's records and trial entries are keyed by the product's package name.
     */
    private final String productName = ProductInfo.class.getPackage().getName();

    public static RuntimeInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * Throws BrowserException when there is no licence record and the evaluation period has ended.
     */
    public void initialize() {
        if (!new ProductLocator(productName).getRecords().isEmpty()) {
            return;
        }
        Date now = new Date();
        TrialChecker checker = new TrialChecker(new Record(productName, ProductInfo.getVersion(), now));
        Calendar start = Calendar.getInstance();
        start.setTime(now);
        start.add(Calendar.DAY_OF_MONTH, -EVALUATION_DAYS);
        if (checker.isBefore(start.getTime())) {
            throw new BrowserException("The evaluation period has ended.");
        }
    }
}
