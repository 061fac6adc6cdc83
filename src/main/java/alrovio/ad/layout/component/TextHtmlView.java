/*
 * A TextView that renders HTML strings as styled text and links web URLs and e-mail addresses in
 * blue. It can also swap the first font colour by rebuilding the text from its regenerated HTML.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.widget.TextView;

public class TextHtmlView extends TextView {

	Context context;

	public TextHtmlView(Context context) {

		super(context);

		this.context = context;

		this.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		this.setLinkTextColor(Color.BLUE);
	}

	
	public void setHtmlText(String str) {
		
		setText(Html.fromHtml(str, null, null));
	}

	/**
	 * Splices into the regenerated HTML: index+13 keeps up to "color =", and index+21 resumes
	 * after six hex digits. For example, color "FF0000" yields color ="#FF0000" followed by the
	 * rest, so pass six hex digits without '#'.
	 */
	public void setHtmlColor(String color) {
		String str = getHtmlText();
		int index = str.indexOf("<font color =\"#");
		if (index != -1) {
			String temp = str.substring(0, index + 13) + "\"#" + color
					+ str.substring(index + 21);
			setHtmlText(temp);
		}
	}

	public String getHtmlText() {

		CharSequence text = getText();
		String html = Html.toHtml(text instanceof Spanned ? (Spanned) text : new SpannableString(text));
		return html;
	}

}
