/*
 * Holds shared static GL matrix state: a current model matrix with a push/pop stack, a view matrix
 * and a projection matrix, combined on demand into one MVP matrix. setInitStack must run before
 * any push, translate or rotate, because the model matrix starts null. Every caller in the process
 * shares this one copy.
 */
package com.arcsoft.MediaPlayer.fisheye;

import android.opengl.Matrix;

import java.util.Stack;

public class MatrixState 
{
	private static float[] currMatrix;
	 
	private static float[] mProjMatrix = new float[16];
	
	private static float[] mVMatrix = new float[16];
	public static float[] lightLocationSun=new float[]{0,0,0};
	public static Stack<float[]> mStack=new Stack<float[]>();
	
	/**
	 * Returns a new array each call holding projection × view × model, so later transforms do not
	 * alter matrices already handed out.
	 */
	public static float[] getFinalMatrix()
	{
		float[] mMVPMatrix = new float[16];
		float[] mVMMatrix = new float[16];
		Matrix.multiplyMM(mVMMatrix, 0, mVMatrix, 0, currMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mVMMatrix, 0);
		return mMVPMatrix;
	}
	
	/**
	 * Returns the live model array, so later translate or rotate calls change what the caller
	 * holds.
	 */
	public static float[] getMMatrix()
	{
		return currMatrix;
	}
    
	/**
	 * Throws EmptyStackException if pops outnumber pushes.
	 */
	public static void popMatrix()
	{
		currMatrix=mStack.pop();
	}
	
	public static void pushMatrix()
	{
		// Cloning keeps later in-place edits of currMatrix away from the saved copy.
		mStack.push(currMatrix.clone());
	}
	/**
	 * rotateM and translateM multiply on the right, so the most recent call is the first applied
	 * to vertices.
	 */
	public static void rotate(float angle,float x,float y,float z)
	{
		Matrix.rotateM(currMatrix, 0, angle, x, y, z);
	}
	public static void translate(float x,float y,float z)
	{
		Matrix.translateM(currMatrix, 0, x, y, z);
	}
    public static void setCamera
    (
    		float cx,	// camera position
    		float cy,
    		float cz,
    		float tx,	// look-at target
    		float ty,
    		float tz,
    		float upx,	// up vector
    		float upy,
    		float upz
    )
    {   
        Matrix.setLookAtM
        		(
        				mVMatrix, 
        				0,    
	        			cx, 
	        			cy, 
	        			cz, 
	        			tx, 
	        			ty, 
	        			tz, 
	        			upx, 
	        			upy, 
	        			upz
        		);
    }
    
    public static void setInitStack() {        
        currMatrix = new float[16]; 
        // A rotation of 0 degrees yields the identity.
        Matrix.setRotateM(currMatrix, 0, 0, 1, 0, 0);
    }
	
    // perspective projection
    public static void setProjectFrustum
    (
    	float left,
		float right,
		float bottom,
		float top,
		float near,
		float far
    )
    {
        Matrix.frustumM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }
    
    
    // orthographic projection
    public static void setProjectOrtho
    (
    	float left,
		float right,
		float bottom,
		float top,
		float near,
		float far
    )
    {
        Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }
}
