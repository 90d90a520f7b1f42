// Stand-in for AndEngine's org.andengine.entity.Entity (game engine, not served by any registry). Keeps state only; nothing is drawn.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.color.Color;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Position (centre), size, scale, alpha, colour, visibility, z-index and children. Each update
 * steps the entity's modifiers, then its update handlers, then its children; invisible entities
 * are updated too. The lists may change while they are stepped (a timer may unregister itself).
 */
public class Entity implements IEntity {
    private IEntity parent;
    private final List<IEntity> children = new CopyOnWriteArrayList<>();
    private final List<IUpdateHandler> updateHandlers = new CopyOnWriteArrayList<>();
    private final List<IEntityModifier> modifiers = new CopyOnWriteArrayList<>();
    protected float x, y, width, height;
    private float scaleX = 1, scaleY = 1, alpha = 1;
    private Color color = new Color(1, 1, 1, 1);
    private boolean visible = true;
    private int zIndex;

    public Entity() {
    }

    public Entity(float pX, float pY, float pWidth, float pHeight) {
        this.x = pX;
        this.y = pY;
        this.width = pWidth;
        this.height = pHeight;
    }

    @Override
    public IEntity getParent() {
        return parent;
    }

    @Override
    public void setParent(IEntity pParent) {
        this.parent = pParent;
    }

    /**
     * No parent check here; AndEngine throws IllegalStateException when the entity already has a
     * parent.
     */
    public void attachChild(IEntity pEntity) {
        children.add(pEntity);
        pEntity.setParent(this);
    }

    public boolean detachChild(IEntity pEntity) {
        boolean removed = children.remove(pEntity);
        if (removed) pEntity.setParent(null);
        return removed;
    }

    public List<IEntity> getChildren() {
        return children;
    }

    /** Orders the children by z-index, keeping attach order among equals. */
    public void sortChildren() {
        children.sort((a, b) -> Integer.compare(zIndexOf(a), zIndexOf(b)));
    }

    private static int zIndexOf(IEntity e) {
        return e instanceof Entity ? ((Entity) e).zIndex : 0;
    }

    public void setZIndex(int pZIndex) {
        this.zIndex = pZIndex;
    }

    public int getZIndex() {
        return zIndex;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    public void setX(float pX) {
        this.x = pX;
    }

    public void setY(float pY) {
        this.y = pY;
    }

    @Override
    public void setPosition(float pX, float pY) {
        this.x = pX;
        this.y = pY;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public void setWidth(float pWidth) {
        this.width = pWidth;
    }

    public void setHeight(float pHeight) {
        this.height = pHeight;
    }

    @Override
    public void setScale(float pScale) {
        this.scaleX = pScale;
        this.scaleY = pScale;
    }

    public void setScaleX(float pScaleX) {
        this.scaleX = pScaleX;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    @Override
    public void setAlpha(float pAlpha) {
        this.alpha = pAlpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setColor(Color pColor) {
        this.color = new Color(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
    }

    /** An Android colour int (ARGB). */
    public void setColor(int pARGB) {
        this.color = new Color(((pARGB >> 16) & 0xff) / 255f, ((pARGB >> 8) & 0xff) / 255f,
                (pARGB & 0xff) / 255f, ((pARGB >>> 24) & 0xff) / 255f);
    }

    public Color getColor() {
        return color;
    }

    public void setVisible(boolean pVisible) {
        this.visible = pVisible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        // Scales of the entity and its parents are ignored here; AndEngine applies their full
        // transformation, with rotation and anchor too.
        if (parent == null) return new float[]{x, y};
        float[] p = parent.getSceneCenterCoordinates();
        // A child's coordinates count from its parent's lower-left corner.
        return new float[]{p[0] - parent.getWidth() / 2 + x, p[1] - parent.getHeight() / 2 + y};
    }

    public void registerEntityModifier(IEntityModifier pModifier) {
        modifiers.add(pModifier);
    }

    /** Drops the modifiers without telling their listeners. */
    public void clearEntityModifiers() {
        modifiers.clear();
    }

    public void registerUpdateHandler(IUpdateHandler pHandler) {
        updateHandlers.add(pHandler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler pHandler) {
        return updateHandlers.remove(pHandler);
    }

    @Override
    public final void onUpdate(float pSecondsElapsed) {
        onManagedUpdate(pSecondsElapsed);
    }

    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IEntityModifier m : modifiers) {
            m.onUpdate(pSecondsElapsed, this);
            if (m.isFinished()) modifiers.remove(m);
        }
        for (IUpdateHandler h : updateHandlers) h.onUpdate(pSecondsElapsed);
        for (IEntity child : children) child.onUpdate(pSecondsElapsed);
    }

    /**
     * Does nothing here; AndEngine's reset restores the entity's defaults and resets its modifiers
     * and children.
     */
    @Override
    public void reset() {
    }
}
