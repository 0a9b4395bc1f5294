/*
 * Builds the application's configuration once, in the constructor. It reads the "app_config" asset
 * as UTF-8 text, parses it with the ConfigParser that ServiceLocator returns, and wraps the result
 * with AppConfig.create. The getters then hand back the stored application, that config and one
 * ActionRegistry.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class AppConfigProvider implements AppProvider {
    public final Application application;
    public final AppConfig config;
    public final ActionRegistry actionProvider;

    public AppConfigProvider(Application application) {
        this.application = application;
        this.config = AppConfig.create(readConfig(application));
        this.actionProvider = new ActionRegistry();
    }

    @Override
    public ActionProvider getActionProvider() {
        return this.actionProvider;
    }

    @Override
    public AppConfig getConfig() {
        return this.config;
    }

    public final String readConfig(Context context) {
        StringBuilder sb = new StringBuilder();
        // Lines are joined with no separator, so line breaks in the asset are lost. An IOException
        // is only printed, and whatever was read so far, possibly nothing, still goes to the
        // parser.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("app_config"), StandardCharsets.UTF_8))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ServiceLocator.get(ConfigParser.class).parse(sb.toString());
    }

    @Override
    public Application getApplication() {
        return this.application;
    }
}
