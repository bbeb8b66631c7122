/*
 * Provides a password field whose right compound drawable toggles between masked and plain text
 * when tapped. Styled attributes choose the starting visibility and the two icons. They can also
 * switch to text labels, which the inner PasswordMaskDrawable paints in place of the icons.
 * showPassword and hidePassword swap the drawable and input type and keep passwordVisible in step,
 * and onTouchEvent calls them when a down and up pair lands in the icon zone. SavedState carries
 * the visibility flag through instance-state save and restore.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.go2.amm.R;

public class PasswordEditText extends AppCompatEditText {

	/**
	 * Pixels of extra touch area to the left of the right compound padding and past the view's
	 * width.
	 */
	private final int iconTouchSlop  = 50;
	private boolean passwordVisible = false;
	private boolean useTextLabels ;
	private String showText,hideText;
	private Drawable showDrawable,hideDrawable;
	private boolean iconPressed;
	
	public PasswordEditText(Context context) {
		super(context);
		readStyledAttributes(context, null, 0, 0);
	}

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(context, attrs, 0, 0);
    }
    
    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        readStyledAttributes(context, attrs, 0, 0);
    }
    
	private void readStyledAttributes(Context context, AttributeSet attrs,int defStyle,int defStyleRes){
		// Every constructor passes 0 for both style arguments, so values come only from attrs and
		// the theme.
		TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText, defStyle, defStyleRes);
		int hideRes = R.drawable.in_anshul_hide_password;
		int showRes = R.drawable.in_anshul_show_password;
		try{
			// The numbers are positions in R.styleable.PasswordEditText. Going by the getters
			// used, 0 and 4 are drawables, 1 and 5 are strings, and 2 and 3 are booleans.
			passwordVisible = attributeArray.getBoolean(2, false);
			hideRes = attributeArray.getResourceId(0, R.drawable.in_anshul_hide_password);
			showRes = attributeArray.getResourceId(4, R.drawable.in_anshul_show_password);
			useTextLabels = attributeArray.getBoolean(3, false);
			if(useTextLabels){
				showText = attributeArray.getString(5);
				hideText = attributeArray.getString(1);				
			}
		}finally{
			attributeArray.recycle();
			// Drawables and label fallbacks are resolved after recycle, using the resource ids and
			// strings already copied out of the array.
			hideDrawable = ContextCompat.getDrawable(getContext(),hideRes);
			showDrawable = ContextCompat.getDrawable(getContext(),showRes);
			if(useTextLabels){
				// A missing or empty label attribute falls back to the app's hide_text or
				// show_text string.
				hideText = TextUtils.isEmpty(hideText)?getContext().getString(R.string.hide_text):hideText;
				showText = TextUtils.isEmpty(showText)?getContext().getString(R.string.show_text):showText;				
			}
		}
		
		// setCompoundDrawables draws nothing sensible for a drawable without bounds, so each icon
		// is given its intrinsic size here.
		hideDrawable.setBounds(0, 0, hideDrawable.getIntrinsicWidth(), hideDrawable.getIntrinsicHeight());
		showDrawable.setBounds(0, 0, showDrawable.getIntrinsicWidth(), showDrawable.getIntrinsicHeight());
		
		// Applying the initial state through these methods also sets the input type and cursor,
		// not just the flag.
		if(passwordVisible){
			showPassword();
		}else{
			hidePassword();
		}
		
	}
	
	private void togglePasswordVisibility(){
		if(passwordVisible){
			hidePassword();
		}else{
			showPassword();
		}
	}
	
	private void showPassword(){
		if(useTextLabels){
			// While the text is visible, the drawable offers the next action, hiding.
			setCompoundDrawables(null, null, new PasswordMaskDrawable(hideText), null);
		}else{
			setCompoundDrawables(null, null, hideDrawable, null);
		}
		// Changing the input type can move the cursor, so the next line puts it back at the end of
		// the text.
		setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
		setSelection(getText().length());
		passwordVisible = true;
	}
	
	private void hidePassword(){
		if(useTextLabels){
			setCompoundDrawables(null, null, new PasswordMaskDrawable(showText), null);
		}else{
			setCompoundDrawables(null, null, showDrawable, null);
		}
		setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
		setSelection(getText().length());
		passwordVisible = false;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int actionX;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			actionX = (int) event.getX();
			// The hit zone runs from 50px left of the compound padding to 50px past getWidth().
			// Width 600 and padding 80 give x from 470 to 650.
			if (actionX + iconTouchSlop >= getWidth() - getCompoundPaddingRight()
			    && (actionX) <= getWidth() + iconTouchSlop) {
				// Returning true for the down claims the gesture, so the matching up is delivered
				// here. iconPressed remembers that the gesture started in the icon zone.
				iconPressed = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			actionX = (int) event.getX();
			if (actionX + iconTouchSlop >= getWidth() - getCompoundPaddingRight()
			    && (actionX) <= getWidth() + iconTouchSlop) {
				// A toggle needs both down and up inside the zone. An up anywhere else just clears
				// the flag and falls through to normal EditText handling.
				if(iconPressed){
					iconPressed = false;
					togglePasswordVisibility();
					return true;
				}
			}
			iconPressed = false;
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		SavedState ss = new SavedState(parcelable, passwordVisible);
		return ss;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The state must be the SavedState built by onSaveInstanceState, or the cast throws
		// ClassCastException.
		SavedState savedState = (SavedState)state;
		passwordVisible = savedState.isPasswordVisible();
		// The stored flag is applied before the superclass restores its own state.
		if(passwordVisible){
			showPassword();
		}else{
			hidePassword();
		}
		super.onRestoreInstanceState(savedState.getSuperState());
	}
	
	/**
	 * Draws a text label in place of an icon, using the field's own paint. Its bounds are the
	 * measured text width by the text size.
	 */
	private class PasswordMaskDrawable extends Drawable{
		private String text="";
		private ColorStateList textColors;
		public PasswordMaskDrawable(String text){
			this.text = text;
			textColors = PasswordEditText.this.getTextColors();
			setBounds(0, 0, (int)PasswordEditText.this.getPaint().measureText(this.text), (int)PasswordEditText.this.getTextSize());
		}
		
		
		@Override
		public void draw(Canvas canvas) {
			Paint paint = PasswordEditText.this.getPaint();
			// The colour follows the field's current drawable state, such as focused or disabled,
			// with 0 when no state matches.
			paint.setColor(textColors.getColorForState(PasswordEditText.this.getDrawableState(), 0));
			int line = 0;
			// The baseline of the first text line, offset by the clip's top, sets the vertical
			// position of the label.
			int baseline = PasswordEditText.this.getLineBounds(line, null);
			canvas.drawText(text, 0, baseline+canvas.getClipBounds().top, paint);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return 1;
		}
		
	}
	/**
	 * Adds the visibility flag to the superclass state as one byte, where 1 means visible.
	 */
	private static  class SavedState extends BaseSavedState {
		
		private boolean passwordVisible = false;

		public static final Creator<SavedState> CREATOR = new Creator<PasswordEditText.SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}

		};
		 public SavedState(Parcel source) {
			 super(source);
			 // The byte must be read after super(source), in the same order writeToParcel writes
			 // it.
			 this.passwordVisible = source.readByte() != 0;
		}
		
		 public SavedState(Parcelable parcelable, boolean passwordVisible){
			 super(parcelable);
			 this.passwordVisible = passwordVisible;
		 }
		 
		 @Override
		 public void writeToParcel(Parcel dest, int flags) {
			 super.writeToParcel(dest, flags);
			 dest.writeByte((byte) (passwordVisible ? 1 : 0));
		 }
		 
		 public boolean isPasswordVisible(){
			 return this.passwordVisible;
		 }
	}

	
}
