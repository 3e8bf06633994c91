/*
 * Builds and holds the paints, bitmaps and drawables the room surface draws with, and answers
 * per-sprite questions by looking the sprite up in a RoomSpriteCache. Everything is created once
 * in the constructor, except the hand bitmap, which loads on first request. In portrait
 * (ScreenHelper.isHorizontal false) bitmaps are scaled by 1.5 and text sizes gain 10 before
 * ScreenHelper.getScaled. Several getters return one shared Paint after changing its colour or
 * alpha, so a caller must finish drawing with it before another such call changes it again.
 */
package com.obvetor.hiobot.roomEditor.roomSurface;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;

import com.obvetor.common.screen.CustomTypeFace;
import com.obvetor.common.screen.ImageLibrary;
import com.obvetor.common.screen.ScreenHelper;
import com.obvetor.hiobot.roomEditor.roomSurface.sprites.RoomSprite;
import com.obvetor.hiobot.roomEditor.roomSurface.sprites.RoomSpriteCache;
import com.obvetor.hioscreen.R;

public class RoomResources
{
	/**
	 * Shared by getLinePaint and getDarkLinePaint, which each set its colour before returning it;
	 * a reference from one changes colour when the other is called.
	 */
	private final Paint linePaint;
	private Bitmap button_room;
	private Bitmap button_room_selected;

	private final TextPaint numberTextPaint;
	private final TextPaint captionTextPaint;

	private final RoomSpriteCache spritesCache;

	private Bitmap handBitmap;
	/**
	 * Fill paint whose alpha getOpacityMask sets on each call; only the alpha changes between
	 * uses.
	 */
	private final Paint opacityMask;
	private final ShapeDrawable buttonShape;
	private final Paint popupPaint;
	private final TextPaint roomNumberTextPaint;
	private final Paint fillPaint;
	private final TextPaint orderTextPaint;
	private final NinePatchDrawable tooltip;

	public RoomResources()
	{
		opacityMask = new Paint();
		opacityMask.setStyle(Paint.Style.FILL);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(0xFFE3E3E3);

		spritesCache = new RoomSpriteCache();

		button_room = ImageLibrary.INSTANCE.getImage(R.drawable.button_room);
		button_room_selected = ImageLibrary.INSTANCE.getImage(R.drawable.button_room_select);

		if (!ScreenHelper.isHorizontal)
		{
			// Truncating the scaled size, e.g. a 40x25 bitmap becomes 60x37 because 25 * 1.5 =
			// 37.5 is cast down to 37.
			button_room = Bitmap.createScaledBitmap(button_room, (int)(button_room.getWidth() * 1.5), (int)(button_room.getHeight() * 1.5), true);
			button_room_selected = Bitmap.createScaledBitmap(button_room_selected, (int)(button_room_selected.getWidth() * 1.5), (int)(button_room_selected.getHeight() * 1.5), true);
		}

		// portrait layouts use larger text
		int offset = ScreenHelper.isHorizontal?0:10;

		// Base size 20 becomes 30 in portrait before getScaled converts it for the screen; the
		// other text paints follow the same pattern.
		numberTextPaint = new TextPaint();
		numberTextPaint.setTypeface(CustomTypeFace.getSegoeLightTypeface());
		numberTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		numberTextPaint.setTextSize(ScreenHelper.getScaled(20 + offset));
		numberTextPaint.setFakeBoldText(true);
		numberTextPaint.setTextAlign(Paint.Align.CENTER);
		numberTextPaint.setColor(0xFF6E6E6E);


		// Its alignment and size are set again in getCaptionTextPaint, so these values only hold
		// until the first call there.
		captionTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		captionTextPaint.setTypeface(CustomTypeFace.getSegoeCondensedTypeface());
		captionTextPaint.setTextSize(ScreenHelper.getScaled(22 + offset));
		captionTextPaint.setTextAlign(Paint.Align.LEFT);
		captionTextPaint.setColor(Color.WHITE);

		roomNumberTextPaint = new TextPaint();
		roomNumberTextPaint.setTypeface(CustomTypeFace.getBebasTypeface());
		roomNumberTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		roomNumberTextPaint.setTextSize(ScreenHelper.getScaled(45 + offset));
		// The 0xAA alpha makes room numbers a partly transparent grey drawn over the room.
		roomNumberTextPaint.setColor(0xAA999999);


		popupPaint = new Paint();
		popupPaint.setStyle(Paint.Style.FILL);
		popupPaint.setColor(0xCC333333);

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);

		orderTextPaint = new TextPaint();
		orderTextPaint.setTypeface(CustomTypeFace.getSegoeLightTypeface());
		orderTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		orderTextPaint.setTextSize(ScreenHelper.getScaled(18 + offset));
		orderTextPaint.setFakeBoldText(true);
		orderTextPaint.setTextAlign(Paint.Align.CENTER);
		orderTextPaint.setColor(Color.WHITE);

		// RoundRectShape reads these eight values as x/y radius pairs for the four corners, so
		// every corner is rounded by 3; the null inset and inner radii give a solid shape with no
		// hole.
		float[] outerR = new float[] { 3, 3, 3, 3, 3, 3, 3, 3 };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		buttonShape = new ShapeDrawable(rr);
		buttonShape.getPaint().setAntiAlias(true);
		buttonShape.getPaint().setStrokeWidth(0.5f);

		tooltip = ImageLibrary.INSTANCE.getNinePatch(R.drawable.small_tooltip);
	}

	/**
	 * There is no null check here, unlike getSpriteSize, so spriteId must be one the cache returns
	 * a sprite for.
	 */
	public Bitmap getSpriteBitmap(int spriteId, int spriteVariantId, int rotation)
	{
		return spritesCache.getSprite(spriteId).getBitmap(spriteVariantId, rotation);
	}

	public Bitmap getSpriteSelectionBitmap(int spriteId)
	{
		return spritesCache.getSprite(spriteId).getSelectionBitmap();
	}

	public ShapeDrawable getButtonShape()
	{
		return buttonShape;
	}

	/**
	 * Loaded on the first call and kept, so the portrait 1.5 scale is applied only once rather
	 * than compounding on later calls.
	 */
	public Bitmap getHandBitmap()
	{
		if (handBitmap == null)
		{
			handBitmap = ImageLibrary.INSTANCE.getImage(R.drawable.hand_small);
			if (!ScreenHelper.isHorizontal)
			{
				handBitmap = Bitmap.createScaledBitmap(handBitmap, (int)(handBitmap.getWidth() * 1.5), (int)(handBitmap.getHeight() * 1.5), true);
			}
		}
		return handBitmap;
	}

	/**
	 * The number label is shown only for sprites that are neither ornaments nor unique items.
	 */
	public boolean isNumberVisible(int spriteId)
	{
		RoomSprite sprite = spritesCache.getSprite(spriteId);
		return !sprite.isOrnament() && !sprite.isUniqueItem();
	}

	public boolean isOrnament(int spriteId)
	{
		return spritesCache.getSprite(spriteId).isOrnament();
	}

	public boolean isHioBotItem(int spriteId)
	{
		return spritesCache.getSprite(spriteId).isHioBotItem();
	}

	public boolean isUniqueItem(int spriteId)
	{
		return spritesCache.getSprite(spriteId).isUniqueItem();
	}

	public Paint getPopupPaint()
	{
		return popupPaint;
	}

	public TextPaint getRoomNameFont()
	{
		return roomNumberTextPaint;
	}

	public TextPaint getOrderFont()
	{
		return orderTextPaint;
	}

	/**
	 * When the cache gives no sprite, an empty 0,0,0,0 rect is returned so callers can still lay
	 * out without a null check.
	 */
	public Rect getSpriteSize(int spriteId)
	{
		RoomSprite sprite = spritesCache.getSprite(spriteId);

		if (sprite != null)
		{
			return sprite.getSpriteSize();
		}
		else
		{
			return new Rect(0, 0, 0, 0);
		}
	}

	/**
	 * Padding depends on rotation; the same zero-rect fallback applies for a missing sprite.
	 */
	public Rect getPadding(int spriteId, int rotation)
	{
		RoomSprite sprite = spritesCache.getSprite(spriteId);

		if (sprite != null)
		{
			return sprite.getPadding(rotation);
		}
		else
		{
			return new Rect(0, 0, 0, 0);
		}
	}

	/**
	 * Returns a new Point at the origin for a missing sprite, so a caller may change the result
	 * without touching shared state.
	 */
	public Point getNumberPosition(int spriteId, int rotation)
	{
		RoomSprite sprite = spritesCache.getSprite(spriteId);

		if (sprite != null)
		{
			return sprite.getNumberPosition(rotation);
		}
		else
		{
			return new Point(0, 0);
		}
	}


	public Point getBitmapPosition(int spriteId, int rotation)
	{
		RoomSprite sprite = spritesCache.getSprite(spriteId);

		if (sprite != null)
		{
			return sprite.getBitmapPosition(rotation);
		}
		else
		{
			return new Point(0, 0);
		}
	}


	/**
	 * Maps a sprite type to its picker thumbnail through ImageLibrary, not through the sprite
	 * cache. Types 0 to 18 and 50 to 53 have images; any other value falls through the switch and
	 * returns null, so callers must handle that.
	 */
	public Bitmap getSpriteThumb(int spriteType)
	{
		switch (spriteType)
		{
			case 0:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.table2tall_thumb);
			}
			case 1:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.table2_thumb);
			}
			case 2:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.table4_thumb);
			}
			case 3:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.sofa4_thumb);
			}
			case 4:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.sofa2_thumb);
			}
			case 5:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.table8_thumb);
			}
			case 6:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.bar_thumb);
			}
			case 7:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.plant1_thumb);
			}
			case 8:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.plant2_thumb);
			}

			case 9:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.table_vip_thumb);
			}
			case 10:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.pool_thumb);
			}
			case 11:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.sofa1_thumb);
			}
			case 12:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.table4_round_thumb);
			}
			case 13:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.umbrella_thumb);
			}
			case 14:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.table_2_garden_thumb);
			}
			case 15:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.table_4_garden_thumb);
			}
			case 16:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.wall_thumb);
			}
			case 17:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.hammock_thumb);
			}
			case 18:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.table2_individual_tall_thumb);
			}
			// Types from 50 up select the robot station images rather than furniture.
			case 50:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.hiobot_charge);
			}
			case 51:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.hiobot_kitchen);
			}
			case 52:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.hiobot_recicle);
			}
			case 53:
			{
				return ImageLibrary.INSTANCE.getImage(R.drawable.hiobot_reception);
			}
		}

		return null;
	}

	public Bitmap getButtonRoom(boolean isSelected)
	{
		return isSelected ? button_room_selected : button_room;
	}

	/**
	 * Resets the colour because getDarkLinePaint may have left the shared paint darker.
	 */
	public Paint getLinePaint()
	{
		linePaint.setColor(0xFFE3E3E3);
		return linePaint;
	}

	public Paint getDarkLinePaint()
	{
		linePaint.setColor(0xFFBBBBBB);
		return linePaint;
	}

	/**
	 * Alpha ranges 0 (invisible) to 255 (opaque); the same Paint object comes back each time with
	 * the new alpha.
	 */
	public Paint getOpacityMask(int alpha)
	{
		opacityMask.setAlpha(alpha);
		return opacityMask;
	}

	public TextPaint getNumberTextPaint()
	{
		return numberTextPaint;
	}

	/**
	 * Alignment and size are restored on every call, so a caller that changed them on the returned
	 * paint does not affect the next caller; the size is 22 in landscape and 32 in portrait before
	 * scaling.
	 */
	public TextPaint getCaptionTextPaint()
	{
		int offset = ScreenHelper.isHorizontal?0:10;
		captionTextPaint.setTextAlign(Paint.Align.LEFT);
		captionTextPaint.setTextSize(ScreenHelper.getScaled(22 + offset));
		return captionTextPaint;
	}

	public NinePatchDrawable getTooltipNinePatch()
	{
		return tooltip;
	}

	/**
	 * The one fill paint is recoloured on every call, so two colours cannot be held at once
	 * through this method.
	 */
	public Paint getFillPaint(int color)
	{
		fillPaint.setColor(color);
		return fillPaint;
	}
}
