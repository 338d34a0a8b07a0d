package example;

import com.teamdev.jexplorer.Browser;
import com.teamdev.jexplorer.Callback;
import com.teamdev.jexplorer.LoggerProvider;
import com.teamdev.jexplorer.internal.FileFinder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import standin.SupportedPlatform;

/**
 * The library's example: a window holding a Browser that shows the URL or file given on the
 * command line, prints the page's title and what a script says of it, and ends the browser and its
 * process when the window closes.
 */
public final class BrowserExample {

    private BrowserExample() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: BrowserExample <URL or file>");
            System.exit(2);
        }
        File file = new File(args[0]);
        final String url = file.isFile() ? file.toURI().toString() : args[0];

        // The host's part: this host has the stand-ins of stubs/, which the build put in target/stubs.
        SupportedPlatform.present();
        FileFinder.addCustomDirectory(new File("target/stubs").getAbsolutePath());

        LoggerProvider.setLevel(Level.WARNING);
        final Browser browser = new Browser();
        final JFrame frame = new JFrame("Browser example");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.add(browser);
                frame.setSize(800, 600);
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        browser.dispose();
                        System.out.println("Browser disposed, its process ended");
                    }
                });
                frame.setVisible(true);
            }
        });

        Browser.invokeAndWaitLoadMainFrame(browser, new Callback<Browser>() {
            public void call(Browser value) {
                value.navigate(url);
            }
        });
        System.out.println("Title: " + browser.getTitle());
        System.out.println("Script 'document.title.length': " + browser.executeScript("document.title.length").getInteger());
    }
}
