/*
 * Camera that follows one entity horizontally: setChaseEntity stores the target, and each
 * updateChaseEntity call recentres the view 150 pixels right of the entity's scene centre.
 */
package app.game;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;

public class ChaseCamera extends Camera {
    public IEntity chaseEntity;

    public ChaseCamera(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    @Override
    public void setChaseEntity(IEntity pChaseEntity) {
        this.chaseEntity = pChaseEntity;
    }

    @Override
    public void updateChaseEntity() {
        if (chaseEntity != null) {
            // Giữ camera lệch sang phải (ví dụ lệch 150px)
            float offsetX = 150;
            // Only X follows the entity; Y stays at getCenterY(), so vertical movement of the
            // target never scrolls the view.
            this.setCenter(chaseEntity.getSceneCenterCoordinates()[0] + offsetX, this.getCenterY());
        }
    }
}
