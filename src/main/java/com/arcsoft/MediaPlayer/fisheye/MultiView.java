/*
 * Builds a 50×50 grid of cells over a 16-unit square, raises it into a spherical cap, and draws it
 * in one call with Y, U and V textures mapped linearly across the grid. The constructor fills the
 * position and texture-coordinate buffers once and sets up four-entry angle and flag arrays.
 * drawSelf takes its matrices from the shared MatrixState, so the caller must set projection,
 * camera and model transforms first.
 */
package com.arcsoft.MediaPlayer.fisheye;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MultiView
{
	/**
	 * Field initializers have already set rows and cols to 50 here, so vCount is 50·50 cells × 2
	 * triangles × 3 = 15000 vertices, and each position array holds 45000 floats.
	 */
	public MultiView(FishEyeView mv) {
		vCount = cols*rows*2*3;
		vertices = new float[vCount*3];
		adjustVertices = new float[vCount*3];
		initVertexData();
		xAngle = new float[4];
		yAngle = new float[4];		
		zAngle = new float[4];	
		// The four entries differ only in zAngle, a quarter turn apart; yAngle keeps its default
		// of 0.
		zAngle[0] = 0;
		zAngle[1] = 90f;
		zAngle[2] = 180f;
		zAngle[3] = 270f;
		
		xAngle[0] = -22.89f;
		xAngle[1] = -22.89f;
		xAngle[2] = -22.89f;
		xAngle[3] = -22.89f;
		
		bIsVisible = new boolean[4];
		bIsVisible[0] = true;
		bIsVisible[1] = true;
		bIsVisible[2] = true;
		bIsVisible[3] = true;
		
		bIsZoom = false;
		
		bIsAutoTouring = new boolean[4];
		bIsAutoTouring[0] = false;
		bIsAutoTouring[1] = false;
		bIsAutoTouring[2] = false;
		bIsAutoTouring[3] = false;    

	}

	int muMVPMatrixHandle;
	int maPositionHandle;
	int muMMatrixHandle;
	int muRadiusHandle;
	int maTexCoorHandle;
	
	String mVertexShader;
	String mFragmentShader;

	int mProgram;
    
    int vCount=0;   
    FloatBuffer mVertexBuffer;
    FloatBuffer mTexCoorBuffer;
    
    /**
     * Cells per side. rows and cols both copy it, and the constructor sizes its arrays from them.
     */
    int rcount=50;
    int rows=rcount, cols=rcount;
	float yMove = 0f;
	
	float[] xAngle;
	float[] yAngle;		
	float[] zAngle;	
	int mYHandle = -1;
	int mUHandle = -1;
	int mVHandle = -1;
	
	float[] vertices;
	float[] adjustVertices;
	
	boolean[] bIsVisible;
	boolean bIsZoom;
	boolean[] bIsAutoTouring;

	/**
	 * Draws the whole cap with the MVP and model matrices current in MatrixState. The radius
	 * uniform is fixed at 8.0, equal to the grid's half-width of 16/2. A stride of 0 means tightly
	 * packed attributes: 3 floats per position, 2 per texture coordinate.
	 */
	public void drawSelf(int texIdY, int texIdU, int texIdV) {

		GLES20.glUseProgram(mProgram);
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixState.getFinalMatrix(), 0);
        GLES20.glUniformMatrix4fv(muMMatrixHandle, 1, false, MatrixState.getMMatrix(), 0);
        
        GLES20.glUniform1f(muRadiusHandle, 8.0f);
        GLES20.glVertexAttribPointer(maPositionHandle,3,GLES20.GL_FLOAT,false,0,mVertexBuffer);
  		GLES20.glVertexAttribPointer(maTexCoorHandle,2,GLES20.GL_FLOAT,false,0,mTexCoorBuffer);

  		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glEnableVertexAttribArray(maTexCoorHandle);  

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdY);
		GLES20.glUniform1i(mYHandle, 0);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdU);
		GLES20.glUniform1i(mUHandle, 1);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdV);
		GLES20.glUniform1i(mVHandle, 2);
		
  		// Draws vCount vertices, two triangles per cell, from the start of both buffers.
  		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount); 
	}

    /**
     * Returns 12 floats per cell, in the same row order and corner order as initVertexData, so s
     * follows x and t follows y linearly from 0 to 1. For example, bw=50 gives a cell size of
     * 0.02, and cell j=25, i=0 starts at s=0.5, t=0.
     */
    public float[] generateTexCoor(int bw, int bh) 
    {    	
    	int sizeOfVertices = bw*bh*6*2;
        float[] result = new float[sizeOfVertices];
        int n = 0;
        int textureSize = 1;
        float sizew = (float) textureSize / bw;
        float sizeh = (float) textureSize / bh;
        for (int i = 0; i < bh; i++) {
            for (int j = 0; j < bw; j++) {
                float s = j * sizew;
                float t = i * sizeh;

                result[n++] = s+sizew;
                result[n++] = t+sizeh;

                result[n++] = s+sizew;
                result[n++] = t;

                result[n++] = s;
                result[n++] = t;


                result[n++] = s;
                result[n++] = t;

                result[n++] = s;
                result[n++] = t+sizeh;

                result[n++] = s+sizew;
                result[n++] = t+sizeh;
            }
        }
        
        return result;
    }
    
	    
    public void initVertexData()
    {    	
    	// cellWidth is 16/50 = 0.32, so the cells span -8 to 8 on both axes. Rlen = 50·0.32/2 + 1
    	// = 9, a sphere radius just beyond the grid's half-width.
    	double cellWidth = (double)(16f/rows); 
    	double Rsqur = 0.0;
    	double Rlen = ((double)(rows))*cellWidth/2.0 + 1.0;
    	Rsqur = Rlen * Rlen;
    	
    	double dLen= 0.0;
    	double height_1 = 0f;
    	double height_2 = 0f;
    	double height_3 = 0f;
    	double height_4 = 0f;
    	int count = 0;
    	for (int i = 0;i < rows;i ++) {
    		for (int j = 0;j < cols; j ++ ) {
    	    	// cx, cy is the cell's lower-left corner: j=0 gives -8 and j=49 gives 7.68, whose
    	    	// cell ends at 8.
    	    	double cx = -(cellWidth*(double)(cols))/2.0 + cellWidth*(double)j;
    	    	double cy = -(cellWidth*(double)(rows))/2.0 + cellWidth*(double)i;
    	    	
	    	    // Negating the absolute values leaves the squared distance unchanged, so only the
	    	    // corner's distance from the grid centre counts.
	    	    double _x = 0 - Math.abs(cx);
	    	    double _y = 0 - Math.abs(cy);
		    	dLen = Math.sqrt(_x*_x + _y*_y);
		    	// heights on a sphere of radius Rlen; cells outside keep the previous heights
		    	if( dLen <= Rlen ) {
		    		// Height 1 is at (cx,cy), 2 at (cx+w,cy+w), 3 at (cx+w,cy) and 4 at (cx,cy+w).
		    		// abs keeps sqrt real when another corner lies past Rlen. The centre corner
		    		// (0,0) gets 9, so z=5; (-8,0) gets sqrt(81-64)=4.12, so z=0.12.
		    		height_1 = Math.sqrt(Math.abs(Rsqur - dLen*dLen));
	    	    	_x = 0 - Math.abs(cx + cellWidth);
	    	    	_y = 0 - Math.abs(cy + cellWidth);
		    		dLen = Math.sqrt(_x*_x + _y*_y);
		    		height_2 = Math.sqrt(Math.abs(Rsqur - dLen*dLen));
	    	    	_x = 0 - Math.abs(cx + cellWidth);
	    	    	_y = 0 - Math.abs(cy);
		    		dLen = Math.sqrt(_x*_x + _y*_y);
		    		height_3 = Math.sqrt(Math.abs(Rsqur - dLen*dLen));
		    		
	    	    	_x = 0 - Math.abs(cx);
	    	    	_y = 0 - Math.abs(cy + cellWidth);
		    		dLen = Math.sqrt(_x*_x + _y*_y);
		    		height_4 = Math.sqrt(Math.abs(Rsqur - dLen*dLen));
		    	}
	        	
	        	// The cell's two triangles share the diagonal from (cx,cy) to (cx+w,cy+w); each
	        	// vertex's z is its corner height minus 4.
	        	vertices[count++] = (float)(cx + cellWidth);
		    	vertices[count++] = (float)(cy + cellWidth);
		    	vertices[count++] = (float)(-4 + height_2);
		    	vertices[count++] = (float)(cx + cellWidth);
		    	vertices[count++] = (float)(cy);
		    	vertices[count++] = (float)(-4 + height_3);
		    	vertices[count++] = (float)(cx);
		    	vertices[count++] = (float)(cy);
		    	vertices[count++] = (float)(-4 + height_1);
		    	
		    	vertices[count++] = (float)(cx);
		    	vertices[count++] = (float)(cy);
		    	vertices[count++] = (float)(-4 + height_1);
		    	vertices[count++] = (float)(cx);
		    	vertices[count++] = (float)(cy + cellWidth);
		    	vertices[count++] = (float)(-4 + height_4);
		    	vertices[count++] = (float)(cx + cellWidth);
		    	vertices[count++] = (float)(cy + cellWidth);
		    	vertices[count++] = (float)(-4 + height_2);
    		}
    	}
    	
	    // vertex position buffer
	    ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
	    vbb.order(ByteOrder.nativeOrder());
	    mVertexBuffer = vbb.asFloatBuffer();
	    mVertexBuffer.put(vertices);
	    mVertexBuffer.position(0);   
		
		// Uses the same cols and rows, so each vertex pairs with the texture coordinate at the
		// same index.
		float[] a_texcoor = generateTexCoor(cols,rows);
	    ByteBuffer tbb = ByteBuffer.allocateDirect(a_texcoor.length*4);
	    tbb.order(ByteOrder.nativeOrder());
	    mTexCoorBuffer = tbb.asFloatBuffer();
	    mTexCoorBuffer.put(a_texcoor);
	    mTexCoorBuffer.position(0);
    }
    
}
