package entities;

import com.games.thunghang.GameThungHangActivity;
import com.games.thunghang.ThungHangSounds;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;
import java.util.Random;

import app.game.SceneHolder;
import game.GameConfig;
import game.GameResources;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A box holding one word, falling from the top down one of the lanes (their x). Each update moves
 * it GameConfig.minZoom down. A tap catches it: caught is set, the word is spoken and the box
 * leaves. A box that reaches the ground explodes and loses a life. Once updating is switched off,
 * the next update takes the box away without loss. The box leaves the scene as landed.
 */
public class FallingItem extends SceneHolder {
    public static final float WIDTH = 96;
    public static final float HEIGHT = 64;
    public static final Random RANDOM = new Random();

    public boolean caught = false;
    public boolean landed = false;
    public boolean losesLife = false;
    public boolean updating = true;
    public GameWordEntry entry;
    public ThungHangSounds sounds;
    public Sprite box;

    public FallingItem(Engine engine, ThungHangSounds sounds, Scene scene, GameThungHangActivity activity, VertexBufferObjectManager vbo, GameResources res, int[] lanes, ArrayList<GameWordEntry> entries) {
        super(scene, scene);
        this.engine = engine;
        this.activity = activity;
        this.sounds = sounds;
        entry = entries.get(RANDOM.nextInt(entries.size()));
        box = new Sprite(lanes[RANDOM.nextInt(lanes.length)], 800 + HEIGHT / 2, WIDTH, HEIGHT, res.boxRegion, vbo) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp() && updating && !landed) {
                    caught = true;
                    FallingItem.this.sounds.playEntryAudio(entry);
                    leave();
                }
                return true;
            }
        };
        box.attachChild(new Text(WIDTH / 2, HEIGHT / 2, res.mediumFont, entry.getName(), vbo));
    }

    public void startFalling() {
        scene.attachChild(box);
        scene.registerTouchArea(box);
    }

    public void update() {
        if (landed)
            return;
        if (!updating) {
            leave();
            return;
        }
        box.setY(box.getY() - GameConfig.minZoom);
        if (box.getY() <= HEIGHT / 2) {
            losesLife = true;
            sounds.playEffect(ThungHangSounds.ThungHangSoundType.SOUND_BOMB);
            leave();
        }
    }

    public void leave() {
        landed = true;
        scene.unregisterTouchArea(box);
        scene.detachChild(box);
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public GameWordEntry getEntry() {
        return entry;
    }
}
