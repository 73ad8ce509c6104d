/*
 * Builds one styled line of discussion text from a sender, a recipient and a body, each given its
 * own TextAppearanceSpan. The three public setters share the same steps. Empty parts become "",
 * the sender and recipient get trailing separators, a few HTML entities and <br /> in the body are
 * turned back into text, and spans cover the three back-to-back ranges of the joined string. The
 * setters differ only in the sender's suffix and in which style each range gets. The fields keep
 * the last parts and are overwritten on each call.
 */
package com.mobile.cloudcubic.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 自定义在线讨论item view 
 *
 */
public class MessageTextView extends TextView {

	private Context context;
	private String space;
	private String separator = ":";
	private String name;
	private String toName;
	private String message;
	
	public MessageTextView(Context context) {
		this(context, null);
		init(context, null);
	}
	
	public MessageTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context, attrs);
	}

	public MessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		this.context = context;
		// space comes from a string resource and pads both sides of the colon in separator.
		space = context.getResources().getString(R.string.space);
		separator = space + separator + space;
	}

	
	/**
	 * 设置消息内容，发表者、回复者与正文分别用不同的span样式显示
	 */
	@SuppressLint("NewApi")
	public void setMessage (String FromColleagueName, String ToColleagueNames, String Content)  {
		// TextUtils.isEmpty treats null and "" alike, so a missing part adds no characters and its
		// span is empty. Example: sender "Li", no recipient, body "ok" gives "Li" + separator +
		// "ok"; the name style covers "Li" and the separator, and the message style covers "ok".
		name = TextUtils.isEmpty(FromColleagueName) ? "" : (FromColleagueName + separator);
		toName = TextUtils.isEmpty(ToColleagueNames) ? "" :(ToColleagueNames+space);
		message = TextUtils.isEmpty(Content) ? "" : Content;
        // The decoding order matters: "&amp;" is turned back first, so "&amp;lt;" ends as "<" and
        // not "&lt;".
        message = message.replaceAll("&amp;","&");
        message = message.replaceAll("&nbsp;"," ");
        message = message.replaceAll("&lt;", "<");
        message = message.replaceAll("&gt;", ">");
        // replaceAll takes a regex, but none of these patterns holds special characters, so they
        // match literally. Because &lt; and &gt; are decoded first, an encoded "&lt;br /&gt;"
        // becomes "<br />" and then a line break; other spellings such as "<br>" stay as text.
        message = message.replaceAll("<br />", "\n");
        message = message.replaceAll("&nbsp;"," ");
		SpannableString spanStr = new SpannableString(name + toName + message);
		// The ranges are [0, name), [name, name+toName) and [name+toName, end); they neither
		// overlap nor leave gaps, so every character gets exactly one of the three styles.
		spanStr.setSpan(new TextAppearanceSpan(context, R.style.TextStyleName),0 ,name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(context, R.style.TextStyleToName), name.length(), (name + toName).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(context, R.style.TextStyleMessage), (name + toName).length(), (name + toName + message).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		setText(spanStr, BufferType.SPANNABLE);
	}


	/**
	 * 设置带时间的消息内容
	 */
	public void setTimeMessage(String FromColleagueName, String ToColleagueNames, String Content){
		// Here the sender is followed by three plain spaces instead of the colon separator. The
		// first part takes TextStyleToName, and the second takes the time style TextTimeStyleName.
		name = TextUtils.isEmpty(FromColleagueName) ? "" : (FromColleagueName+"   ");
		toName = TextUtils.isEmpty(ToColleagueNames) ? "" :(ToColleagueNames+space);
		message = TextUtils.isEmpty(Content) ? "" : Content;
        message = message.replaceAll("&amp;","&");
        message = message.replaceAll("&nbsp;"," ");
        message = message.replaceAll("&lt;", "<");
        message = message.replaceAll("&gt;", ">");
        message = message.replaceAll("<br />", "\n");
        message = message.replaceAll("&nbsp;"," ");
		SpannableString spanStr = new SpannableString(name + toName + message);
		spanStr.setSpan(new TextAppearanceSpan(context, R.style.TextStyleToName), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(context, R.style.TextTimeStyleName), name.length(), (name + toName).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(context, R.style.TextStyleMessage), (name + toName).length(), (name + toName + message).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		setText(spanStr, BufferType.SPANNABLE);
	}

	/**
	 * 设置评论内容
	 */
	public void setCommentMessage(String FromColleagueName, String ToColleagueNames, String Content){

		// The string is built as in setMessage; only the start of the name span differs.
		name = TextUtils.isEmpty(FromColleagueName) ? "" : (FromColleagueName+separator);
		toName = TextUtils.isEmpty(ToColleagueNames) ? "" :(ToColleagueNames+space);
		message = TextUtils.isEmpty(Content) ? "" : Content;
		message = message.replaceAll("&amp;","&");
		message = message.replaceAll("&nbsp;"," ");
		message = message.replaceAll("&lt;", "<");
		message = message.replaceAll("&gt;", ">");
		message = message.replaceAll("<br />", "\n");
		message = message.replaceAll("&nbsp;"," ");
		SpannableString spanStr = new SpannableString(name + toName + message);
		// The name style starts at index 2, so the first two characters keep the default look; a
		// name with its separator shorter than 2 gets an empty span at its end.
		spanStr.setSpan(new TextAppearanceSpan(context, R.style.TextStyleName),Math.min(2, name.length()) , name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(context, R.style.TextStyleToName), name.length(), (name + toName).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new TextAppearanceSpan(context, R.style.TextStyleMessage), (name + toName).length(), (name + toName + message).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		setText(spanStr, BufferType.SPANNABLE);
	}
}
