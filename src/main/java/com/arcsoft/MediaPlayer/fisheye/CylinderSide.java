/*
 * Builds the side wall of a cylinder as a ring of quads, then draws it unrolled into a flat
 * horizontal strip, drawn twice so the strip wraps around. The constructor fills one direct float
 * buffer with positions, six vertices per segment. drawSelf sets projection and camera in the
 * shared MatrixState and walks the buffer in groups of six segments. It turns each group so its
 * first edge faces front, then shifts it sideways by that edge's arc length. xMove, yMove and
 * xAngle are plain fields that drawSelf reads on each call to pan the strip and to set the camera
 * distance.
 */
package com.arcsoft.MediaPlayer.fisheye;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CylinderSide
{
	/**
	 * cylinderRatio starts at 1.0, an unscaled unrolled width. initVertexData does not read it, so
	 * setting it after the build has no effect on the mesh.
	 */
	public CylinderSide(FishEyeView mv, float scaleX,float R,float height, int _splitSize) {
		cylinderR = R;
		cylinderN = _splitSize;
		initVertexData(scaleX,R,height, _splitSize);
		cylinderRatio = 1.0f;
	}

	int muMVPMatrixHandle;
	int maPositionHandle;
	int maTexCoorHandle;
	
	String mVertexShader;
	String mFragmentShader;

	int mProgram;
    
    int vCount=0;   
    /**
     * Pan offsets added to the strip's start position on each call. The sign of xMove also picks
     * the side on which the second copy is drawn.
     */
    float xMove = 0;
    float yMove = 0;
    FloatBuffer mVertexBuffer;
    float cylinderR;
    int cylinderN;
	float cylinderRatio;

	/**
	 * Tilt in degrees; drawSelf sets the camera distance from its cosine.
	 */
	float xAngle = 0f;               
	int mYHandle = -1;
	int mUHandle = -1;
	int mVHandle = -1;
	
    /**
     * Needs a non-zero height for the aspect ratio. Example: 1920x1080 gives a ratio of 1.778, so
     * the near plane at distance 1 spans ±0.267 horizontally and ±0.5 vertically.
     */
    public void drawSelf(int texIdY, int texIdU, int texIdV, int width, int height) 
    {        
    	GLES20.glUseProgram(mProgram);
    	mVertexBuffer.position(0);
    	
        MatrixState.setInitStack();
        
        MatrixState.pushMatrix();
        float ratio = (float) width / height;
        MatrixState.setProjectFrustum(-ratio*0.15f, ratio*0.15f, -0.5f, 0.5f, 1, 100);
        // Square viewports put the camera at 16*cos(xAngle). Other viewports pull it in to 85% and
        // clamp the angle at -50 degrees, so xAngle 0 gives 13.6 and xAngle -60 acts as -50, about
        // 8.74.
        if( width == height) {
        	MatrixState.setCamera(0,0,16f*(float)Math.cos(Math.toRadians(xAngle)),0f,0f,0f,0f,1f,0f);	
        }
        else {
	        if( xAngle <= -50) 
	        	MatrixState.setCamera(0,0,16f*0.85f*(float)Math.cos(Math.toRadians(-50f)),0f,0f,0f,0f,1f,0f);
	        else 
	        	MatrixState.setCamera(0,0,16f*0.85f*(float)Math.cos(Math.toRadians(xAngle)),0f,0f,0f,0f,1f,0f);
        }
        
        // Group offsets run from 0 to minus one circumference, so starting at plus half a
        // circumference centres them on x=0. The 180-degree turn about X flips Y and Z, so the
        // wall hangs down from y=4+yMove and its front, built at z=-r, faces the camera on +Z.
        MatrixState.translate((float)(Math.PI*2*cylinderR)/2*cylinderRatio  + xMove, 4.0f + yMove, 0f);
        MatrixState.rotate(180f, 1, 0, 0);
        
        // Degrees covered by one group of six segments. For example, cylinderN 36 gives 60, so a
        // takes the values 0, 60, ..., 300 and six groups of 36 vertices are drawn.
        float itemSpan2 = 360.0f/cylinderN*6;
        int index = 0;
        // unrolled width per degree, negative so the strip runs right to left
        float x = (float) (-Math.PI*2*cylinderR/360.0*cylinderRatio);
        for (float a = 0; a < 360; a += itemSpan2) {
        	MatrixState.pushMatrix();
        	// Rotating by -a brings the group's first edge, at angle a, onto the front at z=-r,
        	// and the shift of x*a lays the groups edge to edge. With cylinderR 8 and ratio 1,
        	// a=60 moves the group about 8.38 units left.
        	MatrixState.translate(x*a, 0, 0);
        	MatrixState.rotate(-a, 0, 1, 0);
        	// The limit and position bracket this group's 108 floats (6 segments × 6 vertices ×
        	// 3). Setting the limit first keeps the new position inside it, and slice() starts a
        	// view at the group so the attribute pointer reads from its first vertex.
        	mVertexBuffer.limit((index+1)*18*6);
        	mVertexBuffer.position(index*18*6);
            FloatBuffer slice = mVertexBuffer.slice();
            index ++;
            GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixState.getFinalMatrix(), 0);
            GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 4*3, slice);
            GLES20.glEnableVertexAttribArray(maPositionHandle);
            
	    	// Texture bindings and sampler uniforms persist across draw calls, so binding Y, U and
	    	// V to units 0 to 2 on the first group covers the rest of the loop.
	    	if( a == 0 ) {
	    		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdY);
				GLES20.glUniform1i(mYHandle, 0);
				
				GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdU);
				GLES20.glUniform1i(mUHandle, 1);
				
				GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdV);
				GLES20.glUniform1i(mVHandle, 2);
	    	}
        	// 36 vertices: the group's six segments, two triangles each.
        	GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 36);
        	MatrixState.popMatrix();
        }
        
		mVertexBuffer.position(0);
        
        // draw a second copy shifted by one circumference so the strip wraps around
        if( xMove < 0)
        	MatrixState.translate((float)(Math.PI*2*cylinderR)*cylinderRatio - 0.05f, 0.0f, 0.0f);
        else
        	MatrixState.translate(-((float)(Math.PI*2*cylinderR))*cylinderRatio + 0.05f, 0.0f, 0.0f);
        
        GLES20.glUseProgram(mProgram);
        index = 0;
        // This pass repeats the group loop under the shifted model matrix. The 0.05 taken off the
        // circumference makes the two copies overlap slightly; for cylinderR 8 the copy sits about
        // 50.22 units away.
        for (float a = 0; a < 360; a += itemSpan2) {
        	MatrixState.pushMatrix();
        	MatrixState.translate(x*a, 0, 0);
        	MatrixState.rotate(-a, 0, 1, 0);
        	mVertexBuffer.limit((index+1)*18*6);
        	mVertexBuffer.position(index*18*6);
            FloatBuffer slice = mVertexBuffer.slice();
            index ++;
            GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 4*3, slice);
            GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixState.getFinalMatrix(), 0);
            GLES20.glEnableVertexAttribArray(maPositionHandle);
            
        	if( a == 0 ) {
	    		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdY);
				GLES20.glUniform1i(mYHandle, 0);
				
				GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdU);
				GLES20.glUniform1i(mUHandle, 1);
				
				GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdV);
				GLES20.glUniform1i(mVHandle, 2);
	    	}
        	GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 36);
        	MatrixState.popMatrix();
        }
        
        // Restores the identity pushed before the projection setup, which also drops the wrap
        // shift.
        MatrixState.popMatrix();
	}
    
    
    /**
     * Each of the splitSize segments adds two triangles, or 18 floats, on a circle of radius
     * scaleX*R running from y=0 to y=scaleX*height. Angle 0 lies at (0, y, -r) and angles grow
     * toward -X, so 90 degrees is (-r, y, 0).
     */
    public void initVertexData(float scaleX,float R,float height, int splitSize)
    {    	
    	float r = scaleX * R;
    	float bottom = scaleX * height;
 	    float angleSpan = 360.0f / splitSize;
	    vCount = 3*splitSize*4;
	    float vertices[]=new float[vCount*3]; 
	    float[] textureCoordinates = new float[vCount*2];
	    int offset = 0;
	    int ct = 0;
	    for( float angle = 0.0f; Math.floor(angle) < 360; angle += angleSpan) {
	    	double _angle = Math.toRadians(angle);
	    	double _angle2 = Math.toRadians(angle + angleSpan);
	    	
		    // First triangle: rim corner at angle, far bottom corner at angle2, then the bottom
		    // corner at angle. The second triangle closes the quad with both rim corners and the
		    // far bottom corner.
		    vertices[offset++]=(float) (-r * Math.sin(_angle));
		    vertices[offset++]=(float) (0);
		    vertices[offset++]=(float) (-r * Math.cos(_angle));
			
		    textureCoordinates[ct++] = (float)(_angle / (2*Math.PI));
		    textureCoordinates[ct++] = 1;
		    
		    vertices[offset++]=(float) (-r * Math.sin(_angle2));
		    vertices[offset++]=bottom;
		    vertices[offset++]=(float) (-r * Math.cos(_angle2));
			
		    textureCoordinates[ct++] = (float)(_angle2 / (2*Math.PI));
		    textureCoordinates[ct++] = 0;

		    vertices[offset++]=(float) (-r * Math.sin(_angle));
		    vertices[offset++]=bottom;
		    vertices[offset++]=(float) (-r * Math.cos(_angle));
			
		    textureCoordinates[ct++] = (float)(_angle / (2*Math.PI));
		    textureCoordinates[ct++] = 0;
	    
		    vertices[offset++]=(float) (-r * Math.sin(_angle));
		    vertices[offset++]=(float) (0);
		    vertices[offset++]=(float) (-r * Math.cos(_angle));

		    textureCoordinates[ct++] = (float)(_angle / (2*Math.PI));
		    textureCoordinates[ct++] = 1;
		    
		    vertices[offset++]=(float) (-r * Math.sin(_angle2));
		    vertices[offset++]=(float) (0);
		    vertices[offset++]=(float) (-r * Math.cos(_angle2));

		    textureCoordinates[ct++] = (float)(_angle2 / (2*Math.PI));
		    textureCoordinates[ct++] = 1;

		    vertices[offset++]=(float) (-r * Math.sin(_angle2));
		    vertices[offset++]=bottom;
		    vertices[offset++]=(float) (-r * Math.cos(_angle2));

		    textureCoordinates[ct++] = (float)(_angle2 / (2*Math.PI));
		    textureCoordinates[ct++] = 0;
	    }
	    
	    // vertex position buffer
	    ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
	    // glVertexAttribPointer reads from a direct buffer in native byte order in place.
	    vbb.order(ByteOrder.nativeOrder());
	    mVertexBuffer=vbb.asFloatBuffer();
	    mVertexBuffer.put(vertices);
	    mVertexBuffer.position(0);   
    } 
}
