/*
 * Bundles an engine, activity, entity and scene for subclasses. Only the two-argument constructor
 * sets fields; the other two leave all four null for subclasses to assign.
 */
package app.game;

import com.games.LopXBaseGameActivity;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;

public class SceneHolder {
    public Engine engine;
    public LopXBaseGameActivity activity;
    public Entity entity;
    public Scene scene;

    public SceneHolder() {
    }

    public SceneHolder(Entity entity, Scene scene) {
        this.entity = entity;
        this.scene = scene;
    }

    public SceneHolder(int marker) {
    }
}
