/*
 * Renders a user entering the room by car: the sender's name, the car text in white, then the car
 * image loaded through GiftMessage's asynchronous image path. It passes an empty gift name and a
 * zero count to GiftMessage. It sizes the image from the car dimension resources and sets no
 * placeholder image.
 */
package com.qualator.global.briretix.message;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.qualator.global.briretix.R;

public class EnterByCarMessage extends GiftMessage {
  private static final long serialVersionUID = 1L;

  private String mCarName;

  public EnterByCarMessage(Context c, long myuid, String replace, String url, String carName) {
    super(c, myuid, replace, url, "", 0);
    mGiftHeight = (int) c.getResources().getDimension(R.dimen.enter_room_car_size_height);
    mGiftWidth = (int) c.getResources().getDimension(R.dimen.enter_room_car_size_width);
    mCarName = carName;
    this.mDefault = NONE_DEFAULT;
  }

  @Override
  protected void formatFirstPart() {
    builder = new SpannableStringBuilder();
    // The plain-text length of the actor span gives the start of the white range; for example, a
    // 3-character name and a 12-character car text colour 3..15.
    String actorText = formatActor(getSender()).toString();
    builder.append(formatActor(getSender()));
    String carText;
    carText = String.format(context.getString(R.string.chat_message_enterroom_by_car),
        TextUtils.isEmpty(mCarName) ? "" : mCarName);
    builder.append(carText);

    builder.setSpan(new ForegroundColorSpan(context.getResources()
        .getColor(R.color.white)), actorText.length(), (actorText.length() + carText.length()),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  @Override
  protected void formatSecondPart() {
  }

}
