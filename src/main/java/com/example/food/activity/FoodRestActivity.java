package com.example.food.activity;

import com.example.scene.activity.SceneDetailActivity;
import com.example.util.SceneService;

/**
 * 美食详情: the scenic detail screen fed by the specialty detail, which has the same shape.
 */
public class FoodRestActivity extends SceneDetailActivity {

	@Override
	protected void request(String id) {
		new SceneService().GetSpecialtyDetail(id, "", "", this);
	}
}
