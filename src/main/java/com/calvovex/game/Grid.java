/*
 * Runs a ring of six rows of four coloured blocks that slides down one row at a time and falls
 * apart when the countdown runs out. colors holds each cell's colour index and SpriteArray its
 * sprite; pointer marks the lowest row, which getRow reports. The constructor lays the rows out
 * beyond the right edge, and render slides them in, then drives a state machine. In STATIONARY it
 * counts down, in MOVE updateStep shifts every sprite and recycles the lowest row to the top, in
 * FALLAPART fallApart drops tiles, and in GAMEOVER it sets the screen's gameover flag. In the code
 * shown, only setCurrentState can enter MOVE.
 */
package com.calvovex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Grid {
    private IonsGame game;
    private OrthographicCamera camera;

    /**
     * Colour index 0 to 3 per cell, stored as [row][column]. Each row is a permutation, so no
     * colour repeats within a row.
     */
    private int[][] colors = new int[6][4];
    private Sprite[][] SpriteArray = new Sprite[6][4];
    private int pointer = 0; //Variable Which indicates which row has to be deleted
    private float position = 0; // Variable which describes the convey process of blocks
    /**
     * -1 while not falling; otherwise counts FALLAPART frames, and fall_count/8 gives how many
     * tiles per row are moving.
     */
    private int fall_count = -1;
    private float fall_speed = 0;
    /**
     * Pixels slid so far in the intro; firstTime is cleared once this reaches the screen width.
     */
    private int introOffset = 0;
    private int introStep = 0;
    private boolean firstTime = true;
    private int score = 0;
    private int introFrames;
    /**
     * Pixels per frame during MOVE, set to 0 while stationary.
     */
    private float speed;
    private float maxTime;
    /**
     * Seconds left on the countdown. It starts at 5.0 for the first row and is reset to maxTime
     * after each completed row.
     */
    private float timer;
    /**
     * Frames one row shift takes, since MOVE sets speed to height_diff / times.
     */
    private int times;
    private Random random;
    private ArrayList<Integer> numberList;
    /**
     * Shuffled copy of 0 to 3 that sets the order in which columns' tiles fall.
     */
    private ArrayList<Integer> randomNumberList ;
    private GameState currentState = GameState.STATIONARY;
    public float height_diff;
    private FreeTypeFontGenerator freeTypeFontGenerator;

    public Grid(final IonsGame game, OrthographicCamera camera, float height_diff, float maxTime) {
        firstTime = true;
        introFrames = 60;
        // introStep is the slide step in pixels per frame during the intro. For example, a 480 px
        // wide screen gives 8.
        introStep = Gdx.graphics.getWidth() / introFrames;
        introOffset = 0;
        this.game = game;
        this.camera = camera;
        this.height_diff = height_diff;
        this.maxTime = maxTime;
        timer = 5.0f;
        if (this.camera == null) {
            System.out.println("camera null");
        }
        times = 20;
        random = new Random();
        numberList = new ArrayList<>(4);
        randomNumberList = new ArrayList<>(4);
        for(int i=0;i<4;i++){
            randomNumberList.add(i);
        }
        reinitializeNumList();
        // Row i starts introStep*(60-10i) px to the right. On a 480 px screen, row 0 starts 480 px
        // out and row 5 starts 80 px out, so the rows arrive one after another.
        for (int i = 0; i < 6; i++)
            gen_row(i, introStep * (introFrames - i * 10));
    }

    public GameState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(GameState currentState) {
        this.currentState = currentState;
    }

    public int getTimes() {

        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    private void randomizeList()
    {
        Collections.shuffle(randomNumberList);
    }

    private void reinitializeNumList() {
        // Refilling is correct only because each caller has just removed all four entries, which
        // leaves numberList holding exactly 0 to 3. It also reshuffles the fall order.
        for (int i = 0; i < 4; i++)
            numberList.add(i);
        randomizeList();
    }

    /**
     * Reports the lowest, oldest row; the default case is never reached because colours are always
     * 0 to 3.
     */
    public AbstractScreen.Color[] getRow() {
        int[] row = colors[pointer];
        AbstractScreen.Color[] returnArray = new AbstractScreen.Color[4];
        for (int i = 0; i < 4; i++) {
            switch (row[i]) {
                case 0:
                    returnArray[i] = AbstractScreen.Color.YELLOW;
                    break;
                case 1:
                    returnArray[i] = AbstractScreen.Color.BLUE;
                    break;
                case 2:
                    returnArray[i] = AbstractScreen.Color.GREEN;
                    break;
                case 3:
                    returnArray[i] = AbstractScreen.Color.RED;
                    break;
                default:
                    break;
            }
        }
        return returnArray;
    }

    public Vector2 unproject(final Vector2 point) {
        Vector3 temp = camera.unproject(new Vector3(point.x, point.y, 0));
        return new Vector2(temp.x, temp.y);
    }

    private void gen_row(int r, int gap) {
        for (int i = 0; i < 4; i++) {
            // Removing a random entry from the four-entry list builds each row as a permutation of
            // the colours.
            colors[r][i] = numberList.remove(random.nextInt(numberList.size()));
            SpriteArray[r][i] = new Sprite(getTexture(colors[r][i]));
            Vector2 point = unproject(new Vector2(col2pos(i), row2pos(r)));
            SpriteArray[r][i].setPosition(point.x + Gdx.graphics.getWidth(), point.y);
            SpriteArray[r][i].setScale(1, 3f / 8);
            // setBounds replaces the earlier position, placing the tile gap px right of its
            // column, W/4 wide and H/24 tall.
            SpriteArray[r][i].setBounds(point.x + gap, point.y, Gdx.graphics.getWidth() / 4, Gdx.graphics.getHeight() / 24.0f);
        }
        reinitializeNumList();
    }

    private int get_first_row() {
        return pointer;
    }

    /**
     * Only indices 0 to 3 come from numberList, so the default branch is not reached from this
     * class.
     */
    private Texture getTexture(int num) {
        Texture texture;
        switch (num) {
            case 0:
                texture = game.assetManager.get("YellowBlock.png", Texture.class);
                break;
            case 1:
                texture = game.assetManager.get("BlueBlock.png", Texture.class);
                break;
            case 2:
                texture = game.assetManager.get("GreenBlock.png", Texture.class);
                break;
            case 3:
                texture = game.assetManager.get("RedBlock.png", Texture.class);
                break;
            default:
                texture = new Texture("WhiteBlock.png");
                break;

        }
        return texture;
    }

    private int col2pos(int col) {
        // Integer division: a 480 px width gives columns at 0, 120, 240 and 360.
        return (Gdx.graphics.getWidth() / 4) * col;
    }

    private float row2pos(int row) {
        // Counted from the top of the screen; unproject flips it. With a camera matching an 800 px
        // screen and height_diff 200, row 0 is at screen y 466.7, or world y 333.3. Each later row
        // is 200 higher in the world, and row 6 is the respawn slot above the others.
        return (Gdx.graphics.getHeight()) - row * (height_diff) - Gdx.graphics.getHeight() * 5 / 12.0f;
    }
    public void fallApart(float acc){
        // Speed builds by acc*delta each frame and every falling tile moves by it, so tiles
        // accelerate; at 60 fps and acc 15 it grows 0.25 px per frame.
        fall_speed += Gdx.graphics.getDeltaTime()*acc;
        // Only the three lowest rows break up; counter offsets the start so each row drops a
        // different tile first.
        for(int counter = 0; counter < 3; counter ++) {
            // At 40 frames fall_count/8 would reach 5; resetting to 32 holds the count at four
            // tiles per row.
            if(fall_count/8 > 4)
                fall_count = 32;
            for (int i = 0; i < fall_count/8; i ++) {
                SpriteArray[(pointer + counter) % 6][randomNumberList.get((i + counter)%4)].setPosition(SpriteArray[(pointer + counter) % 6][randomNumberList.get((i + counter)%4)].getX(), SpriteArray[(pointer + counter) % 6][randomNumberList.get((i + counter)%4)].getY() - fall_speed);
            }
        }
        // The run ends when column 0 of the third row drops below y 0.
        if(didAllTilesLeave()){
            fall_count = -1;
            fall_speed = 0;
            currentState = GameState.GAMEOVER;
        }

    }
    private boolean didAllTilesLeave(){
        return SpriteArray[(pointer + 2) % 6][0].getY() < 0;
    }

    private void delete_first_row(float position) {
        for (int i = 0; i < 4; i++) {
            colors[pointer][i] = numberList.remove(random.nextInt(numberList.size()));
            SpriteArray[pointer][i].setTexture(getTexture(colors[pointer][i]));
            // position is about -height_diff here, so the recycled row lands one spacing above the
            // top row after the shift; at H 800 and spacing 200, that is world y 1333.3.
            Vector2 point = unproject(new Vector2(col2pos(i), row2pos(6) - position));
            SpriteArray[pointer][i].setPosition(point.x, point.y);
            SpriteArray[pointer][i].setScale(1, 3f / 8);
        }
        reinitializeNumList();
        // The next row up becomes the lowest, wrapping around the six-row ring.
        pointer = (pointer + 1) % 6;
    }

    public boolean updateStep() {
        boolean moved;
        // With height_diff 200 and times 20, speed is 10, so about 20 frames carry position to
        // -200 before the else branch recycles the row.
        if (position > -height_diff) {
            for (int i = 0; i < 6; i++) {
               for(int j = 0; j< 4; j++)
                       SpriteArray[i][j].setPosition(SpriteArray[i][j].getX(), SpriteArray[i][j].getY() -  speed);
            }
            position -=  speed;
            moved = true;
        } else {
            // Score rises once per completed row shift.
            score++;
            delete_first_row(position);
            position = 0;
            // After the shift, the ball gets a new colour, the countdown restarts and the grid
            // waits again.
            game.currentScreen.ball.randomizeBallColor();
            resetTimer();
            currentState = GameState.STATIONARY;
            moved = false;

        }
        return moved;
    }

    private boolean countDown(float delta) {
        timer -= delta;
        // True once the timer goes below zero; render then clamps it.
        return (timer < 0);
    }

    private void resetTimer() {
        timer = maxTime;
    }

    public void render(boolean isTimered, SpriteBatch batch, float delta) {
        if(isTimered){
            // Truncation shows 5.9 s as "5" and shows 0 for the final second.
            String countdown = Integer.toString((int)timer);
            float fontX1 = Gdx.graphics.getWidth()/2.0f - game.timerFont.getBounds(countdown).width/2;
            float fontY1 = 0.3125f * Gdx.graphics.getHeight() + game.timerFont.getBounds(countdown).height/2;
            game.timerFont.draw(batch, Integer.toString((int)timer), fontX1, fontY1);
        }
        if (firstTime) {// Game being initialized
            for (int i = 0; i < 6; i++) {
                for(int j = 0; j< 4; j++) {
                    // Row i stops after sliding back its own start gap, which lands it on its
                    // column. The intro ends when introOffset reaches the width: a 500 px width
                    // gives a step of 8 and ends after 63 frames.
                    if (introOffset < introStep * (introFrames - i * 10)) {
                        SpriteArray[i][j].setPosition(SpriteArray[i][j].getX() - introStep, SpriteArray[i][j].getY());
                    }
                    SpriteArray[i][j].draw(batch);
                }
            }
            introOffset += introStep;
            if (introOffset >= Gdx.graphics.getWidth())
                firstTime = false;
        } else {
            if(isTimered) {
                if (currentState  == GameState.STATIONARY) {// stay at the same position, countdown time for refreashing
                    setSpeed(0);
                    if (countDown(delta)) {
                        // Clamping keeps the display at 0 while the ball is told to drop and the
                        // rows begin to fall apart.
                        timer = 0;
                        game.currentScreen.ball.setCurrentState(Ball.BallState.DROP);
                        currentState = GameState.FALLAPART;
                    }
                } else if (currentState == GameState.MOVE) {// when it is moving   , refreash
                    setSpeed(height_diff / times);
                    updateStep();
                } else if(currentState == GameState.FALLAPART){
                    // Incrementing first means fallApart sees 0 on the first frame, so no tile
                    // moves for the first eight frames.
                    fall_count++;
                    fallApart(15);
                } else if(currentState == GameState.GAMEOVER){
                    game.currentScreen.gameover = true;
                }
                // Blocks are no longer drawn once the fall has finished.
                if (currentState != GameState.GAMEOVER) {
                    for (int i = 0; i < 6; i++) {
                        for (int j = 0; j < 4; j++) {
                            SpriteArray[i][j].draw(batch);
                        }
                    }
                }
            } else {
                // Without the timer, STATIONARY lasts until the state is set from outside.
                if (currentState == GameState.STATIONARY) {// stay at the same position
                    setSpeed(0);
                } else if (currentState == GameState.MOVE) {// when it is moving   , refreash
                    setSpeed(height_diff / times);
                    updateStep();
                } else if(currentState == GameState.FALLAPART){
                    fall_count++;
                    fallApart(15);
                } else if(currentState == GameState.GAMEOVER){
                    game.currentScreen.gameover = true;
                }
                if (currentState != GameState.GAMEOVER) {
                    for (int i = 0; i < 6; i++) {
                        for (int j = 0; j < 4; j++) {
                            SpriteArray[i][j].draw(batch);
                        }
                    }
                }
            }
        }
    }

    public void setSpeed(float speed){
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public enum GameState {
        STATIONARY, MOVE ,FALLAPART,GAMEOVER
    }
}
