/*
 * Carries an upload's outcome in the statusCode field it inherits from ConcreteScreen.
 */
package upload.media;

import app.ui2.ConcreteScreen;

public class UploadResult extends ConcreteScreen {}
