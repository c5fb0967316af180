/*
 * Collects phone-call events in one shared list, merges repeated events into a per-record count,
 * and converts the list to a delimited text message and back. Each Add method scans the list for
 * an entry of its type with the same key fields. If it finds one, it bumps that entry's count;
 * otherwise it appends a new PhoneCall, whose constructor creates the single payload object that
 * matches its numeric type. toMsgString serializes the entries, joins records with "|*|" and
 * empties the list, while load parses the same format and appends each record it accepts. All
 * state lives in the list of the instance returned by getInstance.
 */
package com.vallalia.utils;

import java.util.ArrayList;

public class PhoneCallStat {
		/**
		 * Payload for type 1. Its record is tag, code, date, agentid, phone, calltime and count
		 * joined by "|#|", which makes the 7 items load requires for tag 1. The empty-string
		 * defaults make a field that was never set print as empty.
		 */
		public class FlightAgentCall
		{
			String code="";
			String phone="";
			String date="";
			String calltime="";
			String agentid="";
			int count=0;
			public String toCallString()
			{
				// Example: code A1, date d, agentid 7, phone 123, calltime t and count 2 give
				// 1|#|A1|#|d|#|7|#|123|#|t|#|2.
				String msg="1|#|";
				msg+=code + "|#|";
				msg+=date  + "|#|";
				msg+=agentid + "|#|";
				msg+=phone + "|#|";
				msg+=calltime +"|#|";
				msg+=count;
				return msg;
			}
		};
		/**
		 * Payload for type 2, with the same 7-item layout as type 1 except that seqid takes the
		 * place of code.
		 */
		public class HotelAgentCall
		{
			String seqid="";
			String phone="";
			String date="";
			String calltime="";
			String agentid="";
			int count=0;
			public String toCallString()
			{
				String msg="2|#|";
				msg+=seqid + "|#|";
				msg+=date  + "|#|";
				msg+=agentid + "|#|";
				msg+=phone+ "|#|";
				msg+=calltime +"|#|";
				msg+=count;
				return msg;
			}
		};
		/**
		 * Payload for type 3, with no date or agentid: tag, seqid, phone, calltime and count, 5
		 * items in all.
		 */
		public class HotelCall
		{
			String seqid="";
			String phone="";

			String calltime="";
			int count=0;
			public String toCallString()
			{
				String msg="3|#|";
				msg+=seqid + "|#|";
				msg+=phone + "|#|";
				msg+=calltime +"|#|";
				msg+=count;
				return msg;
			}
		};
		/**
		 * Same layout as HotelCall but tagged 4. PhoneCall also falls back to this payload for any
		 * type number it does not handle.
		 */
		public class HotelCallP
		{
			String seqid="";
			String phone="";

			String calltime="";
			int count=0;
			public String toCallString()
			{
				String msg="4|#|";
				msg+=seqid + "|#|";
				msg+=phone + "|#|";
				msg+=calltime +"|#|";
				msg+=count;
				return msg;
			}
		};
		
		/**
		 * Payload for type 7: tag, orderid, phone, calltime and count, 5 items.
		 */
		public class TTSOrderConfirmCall
		{
			String orderid="";
			String phone="";
			String calltime="";
			int count=0;
			public String toCallString()
			{
				String msg="7|#|";
				msg+=orderid + "|#|";				
				msg+=phone + "|#|";
				msg+=calltime +"|#|";
				
				msg+=count;
				return msg;
			}
		};
		
		/**
		 * Payload for type 6, with the same 5-item layout as type 7.
		 */
		public class TTSOrderDetailCall
		{
			String orderid="";
			String phone="";
			String calltime="";
			int count=0;
			public String toCallString()
			{
				String msg="6|#|";
				msg+=orderid + "|#|";				
				msg+=phone + "|#|";
				msg+=calltime +"|#|";
				
				msg+=count;
				return msg;
			}
		};
		
		/**
		 * Payload for type 5, with no order id: tag, phone, calltime and count, 4 items.
		 */
		public class TTSOrderFillinCall
		{
			String phone="";
			String calltime="";
			
			int count=0;
			public String toCallString()
			{
				String msg="5|#|";
							
				msg+=phone + "|#|";
				msg+=calltime +"|#|";
				
				msg+=count;
				return msg;
			}
		};
		/**
		 * Payload for type 8, with no call time: tag, orderid, phone and count, 4 items.
		 */
		public class TTSBackTicketCall
		{
			String orderid="";
			String phone="";
			int count=0;
			public String toCallString()
			{
				String msg="8|#|";
				msg+=orderid + "|#|";				
				msg+=phone + "|#|";
			
				
				msg+=count;
				return msg;
			}
		};
		/**
		 * Payload for type 9, with the same 4-item layout as type 8.
		 */
		public class TTSTGQCall
		{
			String orderid="";
			String phone="";
			int count=0;
			public String toCallString()
			{
				String msg="9|#|";
				msg+=orderid + "|#|";				
				msg+=phone + "|#|";
			
				
				msg+=count;
				return msg;
			}
		};
		/**
		 * Used for both type 10 and type 11 calls. toCallString writes tag "10", and
		 * PhoneCall.toCallString puts "11" in its place for an airline call. Record fields are
		 * name, phonetype, phonenum, calltime, count (6 fields).
		 */
		public class AirportOrAirlineCall{
			
			String name = "";
			String phonetype = "";
			String phonenum = "";
			String calltime="";
			int count=0;
			public String toCallString()
			{
				// The tag is exactly two characters, and PhoneCall.toCallString depends on that
				// when it cuts it off with substring(2) for type 11 records.
				String msg = "10|#|";
				msg += name + "|#|";
				msg += phonetype + "|#|";
				msg += phonenum + "|#|";
				msg += calltime +"|#|";
				msg += count;
				return msg;
			}
		}		
		/**
		 * Works as a tagged union: the constructor sets exactly one payload field, chosen by type,
		 * and leaves the others null. Any code that reads a payload must check type first. The Add
		 * loops do this by putting call.type==N first in their && chain, so the check
		 * short-circuits before a null payload is dereferenced.
		 */
		public class PhoneCall
		{
			FlightAgentCall flightAgentCall=null;
			HotelAgentCall hotelAgentCall=null;
			HotelCall hotelCall=null;
			HotelCallP hotelCallP=null;
			TTSOrderConfirmCall ttsOrderConfirmCall=null;
			TTSOrderDetailCall ttsOrderDetailCall=null;
			TTSOrderFillinCall ttsOrderFillinCall=null;
			TTSBackTicketCall ttsBackTicketCall=null;
			TTSTGQCall ttsTgqCall=null;
			/**
			 * Both fields use the same class; type 10 fills airportCall and type 11 fills
			 * airlineCall.
			 */
			AirportOrAirlineCall airportCall = null;
			AirportOrAirlineCall airlineCall = null;
			
			int type;//1为机票，2为酒店
			public PhoneCall(int o)
			{
				super();
				type=o;
				// Types 1 to 3 and 5 to 11 each get their own payload. Type 4 and every other
				// value, including 0 and negatives, land in the final else and get a HotelCallP,
				// so a PhoneCall always has one non-null payload.
				if(type==1)
					flightAgentCall=new FlightAgentCall();
				else if(type==2)
					hotelAgentCall=new HotelAgentCall();
				else if(type==3)
					hotelCall=new HotelCall();
				else if(type==7)
					ttsOrderConfirmCall=new TTSOrderConfirmCall();
				else if(type==6)
					ttsOrderDetailCall=new TTSOrderDetailCall();
				else if(type==5)
					ttsOrderFillinCall=new TTSOrderFillinCall();
				else if(type==8)
					ttsBackTicketCall=new TTSBackTicketCall();
				else if(type==9)
					ttsTgqCall=new TTSTGQCall();
				else if(type==10)
					airportCall = new AirportOrAirlineCall();
				else if(type==11)
					airlineCall = new AirportOrAirlineCall();
				else
					hotelCallP=new HotelCallP();
			}
			public String toCallString()
			{
				// The dispatch mirrors the constructor, including the HotelCallP fallback. For
				// type 11, with airlineCall name n, phonetype "", phonenum p, calltime t and count
				// 1, the payload gives 10|#|n|#||#|p|#|t|#|1. substring(2) removes "10", and
				// prefixing "11" yields 11|#|n|#||#|p|#|t|#|1.
				return (type==1?flightAgentCall.toCallString():(type==2?hotelAgentCall.toCallString():
					(type==3?hotelCall.toCallString():(type==7?ttsOrderConfirmCall.toCallString():
					(type==6?ttsOrderDetailCall.toCallString():(type==5?ttsOrderFillinCall.toCallString():
					(type==8?ttsBackTicketCall.toCallString():(type==9?ttsTgqCall.toCallString():(type==10?airportCall.toCallString() :
					(type==11?"11"+airlineCall.toCallString().substring(2) : hotelCallP.toCallString() ))))))))));
			}
		};
		
		
		
		
		
		
		/**
		 * Holds one entry per merged key, in the order each key was first added. The Add methods
		 * and load append to it; toMsgString and clean empty it.
		 */
		public ArrayList<PhoneCall> mcall=null;
		
		protected static PhoneCallStat singleInstance = null; 
		
        /**
         * Creates the instance on the first call, or on the first call after destroy, and returns
         * the same one until then.
         */
        public static PhoneCallStat getInstance() 
        {  
       	 if (singleInstance == null)  
            {   
       		 singleInstance = new PhoneCallStat();  
            }  
        return singleInstance;  
        } 
        /**
         * Drops only the static reference. Callers still holding the old instance keep using its
         * list, and the next getInstance builds a new instance with an empty list.
         */
        public void destroy() 
        {    
            singleInstance = null;  
             
        } 
		/**
		 * Private, so instances come only from getInstance, and mcall is non-null from the start.
		 */
		private PhoneCallStat(){
			mcall=new ArrayList<PhoneCall>();
		}
		/**
		 * Joins all recorded calls with "|*|" and clears the list.
		 */
		public String toMsgString()
		{
			String msg="";
			for(int i=0;i<mcall.size();++i)
			{
				String s = mcall.get(i).toCallString();
				if(s == null || s.length()<=0)
					continue;
				// The separator goes only between records: records a, b and c give a|*|b|*|c with
				// no leading or trailing separator, and an empty list gives "".
				if(msg.length()!=0)
					msg+="|*|";
				msg+=s;
			}	
			// Clearing after building means each record is sent once; a second call with no Adds
			// in between returns "". If a toCallString call throws, this line is not reached and
			// the list is kept.
			clean();
			return msg;
		}
		/**
		 * The key is code, agentid and phone, compared ignoring case. A repeat only raises the
		 * count, so the date and calltime of the first call are kept. The loop does not stop at
		 * the first match, so if load has placed several entries with the same key in the list,
		 * each of them is incremented. A null key argument never matches, because
		 * equalsIgnoreCase(null) returns false.
		 */
		public void AddFlightAgentCall(String code,String phone,
				String date,String calltime,String agentid)
		{
			boolean haveit=false;
			for(int i=0;i<mcall.size();++i)
			{
				PhoneCall call=mcall.get(i);
				if(call.type==1&&call.flightAgentCall.code.equalsIgnoreCase(code)
						&&call.flightAgentCall.agentid.equalsIgnoreCase(agentid)
						&&call.flightAgentCall.phone.equalsIgnoreCase(phone))
				{
					call.flightAgentCall.count++;
					mcall.set(i, call);
					haveit=true;
				}
			}
			if(!haveit)
			{
				PhoneCall temp =new PhoneCall(1);
				temp.flightAgentCall.code=code;
				temp.flightAgentCall.phone=phone;
				temp.flightAgentCall.date=date;
				temp.flightAgentCall.agentid=agentid;
				// Counts start at 1. Example: three calls with code "ab", "AB" and "ab", the same
				// agentid and the same phone leave one entry with count 3.
				temp.flightAgentCall.count=1;	
				temp.flightAgentCall.calltime=calltime;
				mcall.add(temp);
			}
		}
		/**
		 * Follows the same merge rules as AddFlightAgentCall, keyed on seqid, agentid and phone.
		 */
		public void AddHotelAgentCall(String seqid,String phone,
				String date,String calltime,String agentid)
		{
			boolean haveit=false;
			for(int i=0;i<mcall.size();++i)
			{
				PhoneCall call=mcall.get(i);
				if(call.type==2&&call.hotelAgentCall.seqid.equalsIgnoreCase(seqid)&&
						call.hotelAgentCall.agentid.equalsIgnoreCase(agentid)
						&&call.hotelAgentCall.phone.equalsIgnoreCase(phone))
				{
					call.hotelAgentCall.count++;
					mcall.set(i, call);
					haveit=true;
				}
			}
			if(!haveit)
			{
				PhoneCall temp =new PhoneCall(2);
				temp.hotelAgentCall.seqid=seqid;
				temp.hotelAgentCall.phone=phone;
				temp.hotelAgentCall.date=date;
				temp.hotelAgentCall.agentid=agentid;
				temp.hotelAgentCall.count=1;
				temp.hotelAgentCall.calltime=calltime;
				mcall.add(temp);
			}
		}
		/**
		 * The key is seqid and phone; a repeat keeps the first calltime.
		 */
		public void AddHotelCall(String seqid,String phone,String calltime)
		{
			boolean haveit=false;
			for(int i=0;i<mcall.size();++i)
			{
				PhoneCall call=mcall.get(i);
				if(call.type==3&&
						call.hotelCall.seqid.equalsIgnoreCase(seqid)
						&&call.hotelCall.phone.equalsIgnoreCase(phone))
				{
					call.hotelCall.count++;
					mcall.set(i, call);
					haveit=true;
				}
			}
			if(!haveit)
			{
				PhoneCall temp =new PhoneCall(3);
				temp.hotelCall.seqid=seqid;
				temp.hotelCall.phone=phone;
				temp.hotelCall.count=1;
				temp.hotelCall.calltime=calltime;
				mcall.add(temp);
			}
		}
		/**
		 * Same key as AddHotelCall but on type 4 entries, which are the ones PhoneCall(4) fills
		 * with HotelCallP.
		 */
		public void AddHotelCallP(String seqid,String phone,String calltime)
		{
			boolean haveit=false;
			for(int i=0;i<mcall.size();++i)
			{
				PhoneCall call=mcall.get(i);
				if(call.type==4&&
						call.hotelCallP.seqid.equalsIgnoreCase(seqid)
						&&call.hotelCallP.phone.equalsIgnoreCase(phone))
				{
					call.hotelCallP.count++;
					mcall.set(i, call);
					haveit=true;
				}
			}
			if(!haveit)
			{
				PhoneCall temp =new PhoneCall(4);
				temp.hotelCallP.seqid=seqid;
				temp.hotelCallP.phone=phone;
				temp.hotelCallP.count=1;
				temp.hotelCallP.calltime=calltime;
				mcall.add(temp);
			}
		}
		/**
		 * The key is orderid and phone; a repeat keeps the first calltime.
		 */
		public void AddTTSOrderConfirm(String orderid,String phone,String calltime)
		{
			boolean haveit=false;
			for(int i=0;i<mcall.size();++i)
			{
				PhoneCall call=mcall.get(i);
				if(call.type==7&&
						call.ttsOrderConfirmCall.orderid.equalsIgnoreCase(orderid)
						&&call.ttsOrderConfirmCall.phone.equalsIgnoreCase(phone))
				{
					call.ttsOrderConfirmCall.count++;
					mcall.set(i, call);
					haveit=true;
				}
			}
			if(!haveit)
			{
				PhoneCall temp =new PhoneCall(7);
				temp.ttsOrderConfirmCall.orderid=orderid;
				temp.ttsOrderConfirmCall.calltime=calltime;
				temp.ttsOrderConfirmCall.phone=phone;
				temp.ttsOrderConfirmCall.count=1;
				mcall.add(temp);
			}
		}
		/**
		 * Same merge rules as AddTTSOrderConfirm, applied to type 6 entries.
		 */
		public void AddTTSOrderDetailCall(String orderid,String phone,String calltime)
		{
			boolean haveit=false;
			for(int i=0;i<mcall.size();++i)
			{
				PhoneCall call=mcall.get(i);
				if(call.type==6&&
						call.ttsOrderDetailCall.orderid.equalsIgnoreCase(orderid)
						&&call.ttsOrderDetailCall.phone.equalsIgnoreCase(phone))
				{
					call.ttsOrderDetailCall.count++;
					mcall.set(i, call);
					haveit=true;
				}
			}
			if(!haveit)
			{
				PhoneCall temp =new PhoneCall(6);
				temp.ttsOrderDetailCall.orderid=orderid;
				temp.ttsOrderDetailCall.calltime=calltime;
				temp.ttsOrderDetailCall.phone=phone;
				temp.ttsOrderDetailCall.count=1;
				mcall.add(temp);
			}
		}
		/**
		 * The key is phone alone, so every call from one phone merges into one entry no matter the
		 * calltime.
		 */
		@Deprecated
		public void AddTTSOrderFillinCall(String phone,String calltime)
		{
			boolean haveit=false;
			for(int i=0;i<mcall.size();++i)
			{
				PhoneCall call=mcall.get(i);
				if(call.type==5&&
						
						call.ttsOrderFillinCall.phone.equalsIgnoreCase(phone))
				{
					call.ttsOrderFillinCall.count++;
					mcall.set(i, call);
					haveit=true;
				}
			}
			if(!haveit)
			{
				PhoneCall temp =new PhoneCall(5);
				
				temp.ttsOrderFillinCall.phone=phone;
				temp.ttsOrderFillinCall.calltime=calltime;
				temp.ttsOrderFillinCall.count=1;
				mcall.add(temp);
			}
		}
		
		/**
		 * The key is phonenum and name; phonetype is not part of it, so the first phonetype is
		 * kept. The argument order differs from the record order, which is name, phonetype,
		 * phonenum, calltime, count.
		 */
		public void AddFlightAirportCall(String phonenum,String calltime, String name, String phonetype)
		{
			boolean haveit=false;
			for(int i=0;i<mcall.size();++i)
			{
				PhoneCall call=mcall.get(i);
				if(call.type==10&&
						
						call.airportCall.phonenum.equalsIgnoreCase(phonenum)
						&&call.airportCall.name.equalsIgnoreCase(name))
				{
					call.airportCall.count++;
					mcall.set(i, call);
					haveit=true;
				}
			}
			if(!haveit)
			{
				PhoneCall temp =new PhoneCall(10);
				
				temp.airportCall.phonenum=phonenum;
				temp.airportCall.calltime=calltime;
				temp.airportCall.phonetype=phonetype;
				temp.airportCall.name=name;
				temp.airportCall.count=1;
				mcall.add(temp);
			}
		}
		
		public void AddFlightAirlineCall(String phonenum,String calltime, String name)
		{
			boolean haveit=false;
			for(int i=0;i<mcall.size();++i)
			{
				PhoneCall call=mcall.get(i);
				if(call.type==11&&
						
						call.airlineCall.phonenum.equalsIgnoreCase(phonenum)
						&&call.airlineCall.name.equalsIgnoreCase(name))
				{
					call.airlineCall.count++;
					mcall.set(i, call);
					haveit=true;
				}
			}
			if(!haveit)
			{
				PhoneCall temp =new PhoneCall(11);
				
				temp.airlineCall.phonenum=phonenum;
				temp.airlineCall.calltime=calltime;
				// Airline records always carry an empty phonetype, which shows up as an empty item
				// between name and phonenum.
				temp.airlineCall.phonetype="";
				temp.airlineCall.name=name;
				temp.airlineCall.count=1;
				mcall.add(temp);
			}
		}
		/**
		 * The key is orderid and phone; no call time is stored for this type.
		 */
		@Deprecated
		public void AddTTSBackTicketCall(String orderid,String phone)
		{
			boolean haveit=false;
			for(int i=0;i<mcall.size();++i)
			{
				PhoneCall call=mcall.get(i);
				if(call.type==8&&
						call.ttsBackTicketCall.orderid.equalsIgnoreCase(orderid)
						&&call.ttsBackTicketCall.phone.equalsIgnoreCase(phone))
				{
					call.ttsBackTicketCall.count++;
					mcall.set(i, call);
					haveit=true;
				}
			}
			if(!haveit)
			{
				PhoneCall temp =new PhoneCall(8);
				temp.ttsBackTicketCall.orderid=orderid;
				
				temp.ttsBackTicketCall.phone=phone;
				temp.ttsBackTicketCall.count=1;
				mcall.add(temp);
			}
		}
		/**
		 * Same merge rules as AddTTSBackTicketCall, applied to type 9 entries.
		 */
		@Deprecated
		public void AddTTSTgqCall(String orderid,String phone)
		{
			boolean haveit=false;
			for(int i=0;i<mcall.size();++i)
			{
				PhoneCall call=mcall.get(i);
				if(call.type==9&&
						call.ttsTgqCall.orderid.equalsIgnoreCase(orderid)
						&&call.ttsTgqCall.phone.equalsIgnoreCase(phone))
				{
					call.ttsTgqCall.count++;
					mcall.set(i, call);
					haveit=true;
				}
			}
			if(!haveit)
			{
				PhoneCall temp =new PhoneCall(9);
				temp.ttsTgqCall.orderid=orderid;
				
				temp.ttsTgqCall.phone=phone;
				temp.ttsTgqCall.count=1;
				mcall.add(temp);
			}
		}
		void clean()
		{
			mcall.clear();
		}
		/**
		 * Parses records separated by "|*|", each with fields separated by "|#|".
		 */
		public void load(String s)
		{
			// The bars and star are escaped because they are regex metacharacters. split drops
			// trailing empty strings, so "a|*|" yields one record. A null s throws
			// NullPointerException. Parsed records are appended without merging into existing
			// keys.
			String callstr[]=s.split("\\|\\*\\|");
			for(int i=0;i<callstr.length;++i)
			{
				String callmsg=callstr[i];
				// Skips the empty pieces that come from adjacent separators such as "|*||*|".
				if(callmsg.length()==0)
					continue;
				String itemstr[]=callmsg.split("\\|#\\|");
				// Needed because a record made only of separators, such as "|#|", splits into an
				// empty array, and itemstr[0] would then throw.
				if(itemstr.length<=0)
					continue;
			// Tags other than 1 to 11 match no branch below, and the record is dropped silently.
			if(itemstr[0].equals("1"))
			{
				// A record with the wrong item count is skipped. Example:
				// 1|#|A1|#|d|#|7|#|123|#|t|#|2 splits into exactly 7 items.
				if(itemstr.length!=7)
					continue;
				PhoneCall call=new PhoneCall(1);
				call.flightAgentCall.code=itemstr[1];
				call.flightAgentCall.date=itemstr[2];
				call.flightAgentCall.agentid=itemstr[3];
				call.flightAgentCall.phone=itemstr[4];
				call.flightAgentCall.calltime=itemstr[5];
				// A non-numeric count throws NumberFormatException, which ends load; records added
				// before it stay in the list.
				call.flightAgentCall.count=Integer.parseInt(itemstr[6]);
				mcall.add(call);
			}
			else if(itemstr[0].equals("2"))
			{
				if(itemstr.length!=7)
					continue;
				PhoneCall call=new PhoneCall(2);
				call.hotelAgentCall.seqid=itemstr[1];
				call.hotelAgentCall.date=itemstr[2];
				call.hotelAgentCall.agentid=itemstr[3];
				call.hotelAgentCall.phone=itemstr[4];
				call.hotelAgentCall.calltime=itemstr[5];
				call.hotelAgentCall.count=Integer.parseInt(itemstr[6]);
				mcall.add(call);
			}
			else if(itemstr[0].equals("3"))
			{
				if(itemstr.length!=5)
					continue;
				PhoneCall call=new PhoneCall(3);
				call.hotelCall.seqid=itemstr[1];
				call.hotelCall.phone=itemstr[2];
				call.hotelCall.calltime=itemstr[3];
				call.hotelCall.count=Integer.parseInt(itemstr[4]);
				mcall.add(call);
			}
			else if(itemstr[0].equals("4"))
			{
				if(itemstr.length!=5)
					continue;
				PhoneCall call=new PhoneCall(4);
				call.hotelCallP.seqid=itemstr[1];
				call.hotelCallP.phone=itemstr[2];
				call.hotelCallP.calltime=itemstr[3];
				call.hotelCallP.count=Integer.parseInt(itemstr[4]);
				mcall.add(call);
			}
			else if(itemstr[0].equals("7"))
			{
				if(itemstr.length!=5)
					continue;
				PhoneCall call=new PhoneCall(7);
				call.ttsOrderConfirmCall.orderid=itemstr[1];
				call.ttsOrderConfirmCall.phone=itemstr[2];
				call.ttsOrderConfirmCall.calltime=itemstr[3];
				call.ttsOrderConfirmCall.count=Integer.parseInt(itemstr[4]);
				mcall.add(call);
			}
			else if(itemstr[0].equals("6"))
			{
				if(itemstr.length!=5)
					continue;
				PhoneCall call=new PhoneCall(6);
				call.ttsOrderDetailCall.orderid=itemstr[1];
				call.ttsOrderDetailCall.phone=itemstr[2];
				call.ttsOrderDetailCall.calltime=itemstr[3];
				call.ttsOrderDetailCall.count=Integer.parseInt(itemstr[4]);
				mcall.add(call);
			}
			else if(itemstr[0].equals("5"))
			{
				// Tag 5 records carry phone, calltime and count, so 4 items.
				if(itemstr.length!=4)
					continue;
				PhoneCall call=new PhoneCall(5);
								
				call.ttsOrderFillinCall.phone=itemstr[1];
				
				call.ttsOrderFillinCall.calltime=itemstr[2];
				call.ttsOrderFillinCall.count=Integer.parseInt(itemstr[3]);
				mcall.add(call);
			}
			else if(itemstr[0].equals("8"))
			{
				// Tag 8 records carry orderid, phone and count, so 4 items.
				if(itemstr.length!=4)
					continue;
				PhoneCall call=new PhoneCall(8);
				call.ttsBackTicketCall.orderid=itemstr[1];
				call.ttsBackTicketCall.phone=itemstr[2];
				
				call.ttsBackTicketCall.count=Integer.parseInt(itemstr[3]);
				mcall.add(call);
			}
			else if(itemstr[0].equals("9"))
			{
				if(itemstr.length!=4)
					continue;
				PhoneCall call=new PhoneCall(9);
				call.ttsTgqCall.orderid=itemstr[1];
				call.ttsTgqCall.phone=itemstr[2];
				
				call.ttsTgqCall.count=Integer.parseInt(itemstr[3]);
				mcall.add(call);
			}
			else if(itemstr[0].equals("10"))
			{
				if(itemstr.length!=6)
					continue;
				PhoneCall call=new PhoneCall(10);
				call.airportCall.name = itemstr[1];
				call.airportCall.phonetype = itemstr[2];
				call.airportCall.phonenum = itemstr[3];
				call.airportCall.calltime = itemstr[4];
				call.airportCall.count = Integer.parseInt(itemstr[5]);
				mcall.add(call);
			}else if(itemstr[0].equals("11"))
			{
				// Parsed into airlineCall, keeping whatever phonetype the record holds.
				if(itemstr.length!=6)
					continue;
				PhoneCall call=new PhoneCall(11);
				call.airlineCall.name = itemstr[1];
				call.airlineCall.phonetype = itemstr[2];
				call.airlineCall.phonenum = itemstr[3];
				call.airlineCall.calltime = itemstr[4];
				call.airlineCall.count = Integer.parseInt(itemstr[5]);
				mcall.add(call);
			}
			}
			
		}	
	}
