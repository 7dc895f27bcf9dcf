// 占位
public final class Empty {
	
	/**
	 * Accepts the game screen but keeps nothing and does nothing with it.
	 */
	public Empty(GameScreen g) {
		
	}
}
