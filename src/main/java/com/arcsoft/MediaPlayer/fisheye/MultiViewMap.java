/*
 * Builds and draws a textured height-field grid. initRectVertexData fills 50 × 50 cells of six
 * vertices each, lifts them along a sphere of radius 9 and lowers them by 4, and builds matching
 * texture coordinates. drawSelf then renders the grid as triangles sampled from three Y, U and V
 * textures. The program id, the handle fields and both buffers must be set before the first draw.
 * A mode 1 draw records the current final matrix, and later mode 2 draws pass it on as a second
 * transform.
 */
package com.arcsoft.MediaPlayer.fisheye;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MultiViewMap
{
	private static String TAG = "MultiViewMap";
	
	FloatBuffer   mRectVertexBuffer;   //顶点坐标数据缓冲
	FloatBuffer   mCircleVertexBuffer;
	
	FloatBuffer   mTexCoorBuffer;	//纹理坐标数据缓冲
	
	int mProgram;//自定义渲染管线着色器程序id
	int muMVPMatrixHandle;//总变换矩阵引用id
	int muMMatrixHandle;//位置、旋转变换矩阵
	int muMVPMatrixTmpHandle;
    int maPositionHandle; //顶点位置属性引用id  
    
    int maTexCoorHandle; //顶点纹理坐标属性引用id  

    int muRadiusHandle;  
    int muC2RModeHandle;
    
    int muViewPortXHandle;
    int muViewPortYHandle;
    int muViewPortWidthHandle;
    int muViewPortHeightHandle;
    
    int mYHandle = -1;
	int mUHandle = -1;
	int mVHandle = -1;
    
	String mVertexShader;//顶点着色器    	 
	String mFragmentShader;//片元着色器
	
	int vCount = 0;
	
	boolean bFirstDraw = false;
	float mDiamSize = 0;
	
	int rcount; //行
	int rows;
	int cols;
	
	float yMove = 0.0f;
	
	float xAngleCircle,zAngleCircle;
	float xAngleRect,zAngleRect;
	/**
	 * All zeros until the first mode 1 draw; mode 2 draws reuse whatever that draw stored.
	 */
	float[] mMVPMatrixRect = new float[16]; //取小地图的视距变换矩阵
	
	float[] vertices;     //顶点坐标
	float[] adjustVertices;
	
	boolean bIsVisibleRect = true;  //地图可见
	
	boolean bIsZoom = false;       //放大状态
	boolean bIsAutoTouringRect = false;
	
	public MultiViewMap(FishEyeView parent)
	{
		// Both counts are 50, which gives vCount = 50 × 50 × 2 × 3 = 15000 vertices and 45000
		// floats; initRectVertexData makes each cell 16 / rows wide, so this value also sets the
		// grid spacing.
		rcount = 50; //行
		rows = rcount;
		cols = rcount;
		
		vCount = cols * rows * 2 * 3;
		vertices = new float[vCount*3];
		adjustVertices = new float[vCount*3];
		
		xAngleCircle = 0.0f;
		zAngleCircle = 0.0f;
		
		xAngleRect = 0.0f;
		zAngleRect = 0.0f;
	}
	
	//自定义的绘制方法
	public void drawSelf(int yTextureId, int uTextureId, int vTextureId, int mode, float[] params)
	{
		GLES20.glUseProgram(mProgram);
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle,1, false,MatrixState.getFinalMatrix(), 0);
		GLES20.glUniformMatrix4fv(muMMatrixHandle,1, false,MatrixState.getMMatrix(), 0);
		
		GLES20.glVertexAttribPointer(maPositionHandle,3,GLES20.GL_FLOAT,false,0,mRectVertexBuffer);
		// Mode 1 needs params to hold at least four values, read as viewport x, y, width and
		// height. Modes other than 1 and 2 leave the mode, radius and saved-matrix uniforms as
		// they were last set.
		if(mode == 1)  //着色器  画地图半球底盘
		{
			mMVPMatrixRect = MatrixState.getFinalMatrix();
			GLES20.glUniformMatrix4fv(muMVPMatrixTmpHandle,1, false,mMVPMatrixRect, 0);
			GLES20.glUniform1f(muC2RModeHandle, 1.0f);
			// The fragment shader blacks out points whose first two coordinates lie at or beyond
			// 7.98 from the origin; the grid reaches ±8, so its edge renders black.
			GLES20.glUniform1f(muRadiusHandle, 7.98f);
			if(params != null)
			{
				GLES20.glUniform1f(muViewPortXHandle,params[0]);
				GLES20.glUniform1f(muViewPortYHandle,params[1]);
				GLES20.glUniform1f(muViewPortWidthHandle,params[2]);
				GLES20.glUniform1f(muViewPortHeightHandle,params[3]);
			}
		}
		else if(mode ==2)
		{
			// Viewport uniforms are not set here, so mode 2 relies on the values an earlier mode 1
			// draw left in the program.
			GLES20.glUniformMatrix4fv(muMVPMatrixTmpHandle,1, false,mMVPMatrixRect, 0);
			GLES20.glUniform1f(muC2RModeHandle, 2.0f);
			GLES20.glUniform1f(muRadiusHandle, 7.98f);
		}	
		
		GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false,0, mTexCoorBuffer);  
		
		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glEnableVertexAttribArray(maTexCoorHandle); 
		
		// Y, U and V use texture units 0, 1 and 2, and each sampler uniform is set to its own
		// unit.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,yTextureId);
		GLES20.glUniform1i(mYHandle, 0);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,uTextureId);
		GLES20.glUniform1i(mUHandle, 1);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,vTextureId);
		GLES20.glUniform1i(mVHandle, 2);
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
		
	}
	
	
	//自动生成纹理数组方法
	public float[] generateTexCoor(int bw, int bh) 
	{
		// Emits 12 floats per cell, row by row, as six (s, t) pairs in the same corner order
		// initRectVertexData uses for positions, so vertex k and pair k name the same corner. With
		// bw = bh = 50 the step is 0.02, and cell i = 0, j = 1 starts with (0.04, 0.02). A zero bw
		// or bh yields an empty array because the loops never run.
		float[] result = new float[bw*bh*6*2];    
		float sizew=1.0f/bw;//列数  
		float sizeh=1.0f/bh;//行数    
		int c=0;    
		for(int i=0;i<bh;i++){              
			for(int j=0;j<bw;j++){                  
			  //每行列一个矩形，由两个三角形构成，共六个点，12个坐标值                  
			  float s=j*sizew;                   
			  float t=i*sizeh;             
			  
			  result[c++]=s+sizew;                   
			  result[c++]=t+sizeh;                    
			  
			  result[c++]=s+sizew;                   
			  result[c++]=t;      
			  
			  result[c++]=s;                   
			  result[c++]=t;       
			  
			  result[c++]=s;                   
			  result[c++]=t;                    
			  
			  result[c++]=s;                   
			  result[c++]=t+sizeh;      
			  
			  result[c++]=s+sizew;                   
			  result[c++]=t+sizeh;                                      
			}         
		}           
		return result; 
	}
	
	 
	/**
	* 初始化平面顶点数据  
	*/  
	public void initRectVertexData()
	{
		// Cells are 16 / 50 = 0.32 wide and span -8 to 8. Each vertex is stored as (x, z, height),
		// so the grid lies in the vertex x-y plane with height in the third component.
		int cnt = 0;
		
		double htmp1 = 0;
		double htmp2 = 0;
		double htmp3 = 0;
		double htmp4 = 0;
		
		double gird_width = 16.0f/this.rows;
		
		double w = this.cols*gird_width/2;
		double h = this.rows*gird_width/2;
		
		// Here r = 9 and tr2 = 81, so a corner at distance d gets height sqrt(81 - d²); the centre
		// corner (0, 0) gives 9, which is stored as -4 + 9 = 5.
		double r = h+1;     //半球底面扩大后的半径
		double tr2 = r*r;
		
		for(int j = 0; j < this.rows; j++)
		{
			for(int i = 0; i < this.cols; i++)
			{				
				double x = -w+gird_width*i;
				double z = -h+gird_width*j; 
				
				double d = Math.sqrt((0 - Math.abs(x))*(0 - Math.abs(x)) + (0 - Math.abs(z))*(0 - Math.abs(z)));
				
				// Cells whose (x, z) corner lies beyond r keep the four heights of the last
				// computed cell, or 0 before any has been computed. Math.abs keeps the root real
				// when a neighbouring corner falls just past r.
				if(d <= r)
				{
					htmp1 = Math.sqrt(Math.abs(tr2 - d*d));
					
					d = Math.sqrt((0 - Math.abs(x+gird_width))*(0 - Math.abs(x+gird_width)) + (0 - Math.abs(z+gird_width))*(0 - Math.abs(z+gird_width)));
					htmp2 = Math.sqrt(Math.abs(tr2 - d*d));
					
					d = Math.sqrt((0 - Math.abs(x+gird_width))*(0 - Math.abs(x+gird_width)) + (0 - Math.abs(z))*(0 - Math.abs(z)));
					htmp3 = Math.sqrt(Math.abs(tr2 - d*d));
					
					d = Math.sqrt((0 - Math.abs(x))*(0 - Math.abs(x)) + (0 - Math.abs(z+gird_width))*(0 - Math.abs(z+gird_width)));
					htmp4 = Math.sqrt(Math.abs(tr2 - d*d));
					
					Log.i("456789", "radius = " + r + ", htmp1 = " + htmp1 
							+ ", htmp2 = " + htmp2+ ", htmp3 = " + htmp3 + ", htpm4 = "
							+htmp4);
				}
				
				//每个单元格放6个点（两个三角形），高度为-4加上半球面对应高度
				vertices[cnt++] = (float)(x+gird_width);
				vertices[cnt++] = (float)(z+gird_width);
				vertices[cnt++] = (float)(-4 + htmp2);				

				vertices[cnt++] = (float)(x+gird_width);
				vertices[cnt++] = (float)(z);
				vertices[cnt++] = (float)(-4 + htmp3);
				
				vertices[cnt++] = (float)x;
				vertices[cnt++] = (float)(z);
				vertices[cnt++] = (float)(-4 + htmp1);
				
				vertices[cnt++] = (float)x;
				vertices[cnt++] = (float)(z);
				vertices[cnt++] = (float)(-4 + htmp1);
				
				vertices[cnt++] = (float)x;
				vertices[cnt++] = (float)(z+gird_width);
				vertices[cnt++] = (float)(-4 + htmp4);
				
				vertices[cnt++] = (float)(x+gird_width);
				vertices[cnt++] = (float)(z+gird_width);
				vertices[cnt++] = (float)(-4 + htmp2);   //取比地图矩形低对应高度			
			}
		}
		
		//创建顶点坐标数据缓冲  
		//ByteBuffer.allocateDirect分配本机堆内存，数组的大小为数组的长度乘以每个float的字节数  
		ByteBuffer vbb=ByteBuffer.allocateDirect(vertices.length*4);   
		// A direct buffer in native byte order, 4 bytes per float; position(0) makes GL read from
		// the first vertex.
		vbb.order(ByteOrder.nativeOrder());//设置字节顺序为本地操作系统顺序  
		mRectVertexBuffer=vbb.asFloatBuffer();//转换为float型缓冲  
		mRectVertexBuffer.put(vertices);//向缓冲区中放入顶点坐标数据  
		mRectVertexBuffer.position(0);//设置缓冲区起始位置  
		
		float[] textureCoors = generateTexCoor(this.cols,this.rows);
		
		//创建纹理坐标数据缓冲  
		//textureCoors.length*4 是因为一个float四个字节  
		ByteBuffer cbb=ByteBuffer.allocateDirect(textureCoors.length*4);   
		cbb.order(ByteOrder.nativeOrder());//设置字节顺序  
		mTexCoorBuffer=cbb.asFloatBuffer();//转换为float型缓冲  
		mTexCoorBuffer.put(textureCoors);//向缓冲区中放入纹理坐标数据  
		mTexCoorBuffer.position(0);//设置缓冲区起始位置  		
	}

}
